/*
 * Writes small tagged audio files for tests: mp3 repeats one fixed 417-byte frame with zeroed data
 * until the asked length, wav writes a RIFF header and a sine tone, and both return the File for a
 * test to scan or play.
 */
package audio.music.mp3player.musicplayer;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Makes small audio files for the tests: silent MP3 frames or a WAV tone, tagged with jaudiotagger. */
public class TestMedia {

    /** An MPEG-1 Layer III file at 128 kbit/s and 44.1 kHz: 417-byte frames of 1152 samples. */
    public static File mp3(File dir, String name, double seconds, String title, String artist, String album, String genre)
            throws Exception {
        File f = new File(dir, name);
        // A frame lasts 1152/44100 s, about 26 ms: 10 seconds gives round(382.8) = 383 frames, or
        // 159,711 bytes.
        int frames = (int) Math.round(seconds * 44100 / 1152);
        byte[] frame = new byte[417];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB;
        frame[2] = (byte) 0x90;
        frame[3] = (byte) 0x64;
        try (FileOutputStream out = new FileOutputStream(f)) {
            for (int i = 0; i < frames; i++) {
                out.write(frame);
            }
        }
        // Tagging comes last because jaudiotagger reads the finished frames to recognise the file.
        tag(f, title, artist, album, genre);
        return f;
    }

    /** A 16-bit mono PCM WAV file at 8 kHz holding a 440 Hz tone. */
    public static File wav(File dir, String name, double seconds) throws Exception {
        int rate = 8000, samples = (int) (seconds * rate);
        // 1.5 seconds gives 12000 samples, 24000 data bytes and a 24044-byte buffer: 44 bytes of
        // header plus two bytes per sample.
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size counts everything after its own 8 bytes: 36 header bytes plus the data.
        b.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVE".getBytes());
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2)
                .putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes()).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            // An amplitude of 8000 stays well inside the 16-bit range of ±32767.
            b.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / rate)));
        }
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(b.array());
        }
        return f;
    }

    static void tag(File f, String title, String artist, String album, String genre) throws Exception {
        AudioFile audio = AudioFileIO.read(f);
        Tag tag = audio.getTagOrCreateAndSetDefault();
        tag.setField(FieldKey.TITLE, title);
        tag.setField(FieldKey.ARTIST, artist);
        tag.setField(FieldKey.ALBUM, album);
        // A null genre leaves the field unset rather than writing an empty one.
        if (genre != null) {
            tag.setField(FieldKey.GENRE, genre);
        }
        audio.commit();
    }
}
