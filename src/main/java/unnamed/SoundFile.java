/*
 * Reads a whole audio file into memory and parses it into frames, each with a byte offset, a
 * length and a gain, kept in three parallel arrays that addFrame grows. readMp3 scans for Layer
 * III headers and takes each frame's gain from its side information; readWav walks the RIFF chunks
 * and cuts the data chunk into 10 ms pieces. writeSegments copies frame ranges back out, with a
 * new header for WAV.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Locale;

/**
 * An audio file split into frames: MPEG audio Layer III frames for MP3, blocks of 10 ms of PCM
 * samples for WAV. Keeps each frame's byte range and a gain for the waveform.
 */
public class SoundFile {
    /**
     * Indexed by the header's 4-bit bit-rate index, so index 9 is 128 kbps; indexes 0 and 15 are
     * refused before any lookup.
     */
    static final int[] MPEG1_KBPS = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    static final int[] MPEG2_KBPS = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
    /**
     * MPEG-1 rates; MPEG-2 halves them and MPEG-2.5 quarters them, so index 0 gives 22050 Hz for
     * MPEG-2.
     */
    static final int[] MPEG1_RATES = {44100, 48000, 32000};

    public interface ProgressListener {
        /** Returns false to stop reading. */
        boolean onProgress(double fractionComplete);
    }

    public String fileType;
    public byte[] data;
    public int numFrames;
    /**
     * The arrays start at 64 entries and double; slots past numFrames are unused, so callers of
     * getFrameGains must stop at getNumFrames.
     */
    public int[] offsets = new int[64];
    public int[] lengths = new int[64];
    public int[] gains = new int[64];
    public int sampleRate;
    public int samplesPerFrame;
    public int avgBitrate;
    // WAV only: the fmt chunk's channel count, block size and bits per sample
    public int channels;
    public int blockAlign;
    public int bits;

    /** Reads an .mp3 or .wav file; any other extension gives null. */
    public static SoundFile create(String path, ProgressListener listener) throws IOException {
        String name = new File(path).getName().toLowerCase(Locale.US);
        if (!name.endsWith(".mp3") && !name.endsWith(".wav")) {
            return null;
        }
        // The listener is first called after 100 MP3 or 500 WAV frames, so a null one works only
        // for shorter files.
        SoundFile f = new SoundFile();
        f.data = Files.readAllBytes(new File(path).toPath());
        if (name.endsWith(".mp3")) {
            f.readMp3(listener);
        } else {
            f.readWav(listener);
        }
        if (f.numFrames == 0) {
            throw new IOException("No audio frames in " + path);
        }
        return f;
    }

    void addFrame(int offset, int length, int gain) {
        if (numFrames == offsets.length) {
            offsets = Arrays.copyOf(offsets, numFrames * 2);
            lengths = Arrays.copyOf(lengths, numFrames * 2);
            gains = Arrays.copyOf(gains, numFrames * 2);
        }
        offsets[numFrames] = offset;
        lengths[numFrames] = length;
        gains[numFrames++] = gain;
    }

    void readMp3(ProgressListener listener) {
        fileType = "MP3";
        int pos = 0;
        // An ID3v2 tag: "ID3", version, flags, then a 28-bit size in four 7-bit bytes
        if (data.length > 10 && data[0] == 'I' && data[1] == 'D' && data[2] == '3') {
            // Syncsafe size: bytes 00 00 02 01 give 2<<7|1 = 257, so scanning starts at 267, past
            // the 10-byte header and the tag.
            pos = 10 + ((data[6] & 0x7f) << 21 | (data[7] & 0x7f) << 14 | (data[8] & 0x7f) << 7 | (data[9] & 0x7f));
        }
        long kbpsSum = 0;
        // Four bytes must remain for a header; a byte that fails the checks below moves the scan
        // on by one until the next sync.
        while (pos + 4 <= data.length) {
            int b1 = data[pos + 1] & 0xff, b2 = data[pos + 2] & 0xff, b3 = data[pos + 3] & 0xff;
            int version = (b1 >> 3) & 3, rateIndex = (b2 >> 2) & 3, kbpsIndex = b2 >> 4;
            // Frame sync (11 bits), Layer III, a valid version, bit rate and sample rate
            if ((data[pos] & 0xff) != 0xff || (b1 & 0xe0) != 0xe0 || ((b1 >> 1) & 3) != 1 || version == 1
                    || kbpsIndex == 0 || kbpsIndex == 15 || rateIndex == 3) {
                pos++;
                continue;
            }
            boolean mpeg1 = version == 3;
            int kbps = (mpeg1 ? MPEG1_KBPS : MPEG2_KBPS)[kbpsIndex];
            int rate = MPEG1_RATES[rateIndex] >> (mpeg1 ? 0 : version == 2 ? 1 : 2);
            // Frame bytes plus the padding bit: MPEG-1 at 128 kbps and 44100 Hz gives
            // 144000*128/44100 = 417, plus 1 when padded.
            int length = (mpeg1 ? 144000 : 72000) * kbps / rate + ((b2 >> 1) & 1);
            if (pos + length > data.length) {
                // A frame cut short by the end of the file ends the scan.
                break;
            }
            // Side information: the largest global_gain of the frame's granules and channels
            int channelCount = (b3 >> 6) == 3 ? 1 : 2;
            // Side information starts after the 4-byte header, plus a 2-byte CRC when the
            // protection bit is 0; main_data_begin, the private bits and MPEG-1's scfsi bits come
            // before the granules.
            int bit = (pos + 4 + ((b1 & 1) == 0 ? 2 : 0)) * 8
                    + (mpeg1 ? 9 + (channelCount == 1 ? 5 : 3) + 4 * channelCount : 8 + channelCount);
            int gain = 0;
            for (int g = 0; g < (mpeg1 ? 2 : 1) * channelCount; g++) {
                // Each granule-and-channel entry is 59 bits (MPEG-1) or 63 (MPEG-2), with
                // global_gain 21 bits in, after part2_3_length and big_values; MPEG-1 has two
                // granules.
                gain = Math.max(gain, readBits(bit + g * (mpeg1 ? 59 : 63) + 21, 8));
            }
            // A first frame with "Xing" or "Info" after its side information holds the frame count, not audio
            int side = mpeg1 ? (channelCount == 1 ? 17 : 32) : (channelCount == 1 ? 9 : 17);
            int header = numFrames == 0 ? readBits((pos + 4 + ((b1 & 1) == 0 ? 2 : 0) + side) * 8, 32) : 0;
            if (header == 0x58696e67 || header == 0x496e666f) {
                pos += length;
                continue;
            }
            sampleRate = rate;
            samplesPerFrame = mpeg1 ? 1152 : 576;
            addFrame(pos, length, gain);
            kbpsSum += kbps;
            pos += length;
            // Called after every 100th frame; false stops the scan and keeps the frames read so
            // far.
            if (numFrames % 100 == 0 && !listener.onProgress((double) pos / data.length)) {
                break;
            }
        }
        avgBitrate = numFrames == 0 ? 0 : (int) (kbpsSum / numFrames);
    }

    int readBits(int bit, int count) {
        int value = 0;
        for (int i = bit; i < bit + count; i++) {
            // Bits run from the most significant within each byte, so readBits(8, 4) is the top
            // nibble of data[1]; bits past the end read as 0.
            value = value << 1 | ((i >> 3) < data.length ? (data[i >> 3] >> (7 - (i & 7))) & 1 : 0);
        }
        return value;
    }

    void readWav(ProgressListener listener) throws IOException {
        fileType = "WAV";
        ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        if (data.length < 12 || b.getInt(0) != 0x46464952 || b.getInt(8) != 0x45564157) {
            throw new IOException("Not a RIFF WAVE file");
        }
        int pos = 12;
        while (pos + 8 <= data.length) {
            int id = b.getInt(pos), size = b.getInt(pos + 4), body = pos + 8;
            if (id == 0x20746d66) {
                // "fmt ": only integer PCM of 8 or 16 bits
                channels = b.getShort(body + 2);
                sampleRate = b.getInt(body + 4);
                blockAlign = b.getShort(body + 12);
                bits = b.getShort(body + 14);
                if (b.getShort(body) != 1 || (bits != 8 && bits != 16)) {
                    throw new IOException("Unsupported WAV format");
                }
            } else if (id == 0x61746164 && blockAlign > 0) {
                // "data": frames of 10 ms
                int end = Math.min(data.length, body + size);
                samplesPerFrame = Math.max(1, sampleRate / 100);
                // At 44100 Hz a frame is 441 samples, which for 16-bit stereo (blockAlign 4) is
                // 1764 bytes; the last frame may be shorter.
                int frameBytes = samplesPerFrame * blockAlign;
                for (int off = body; off < end; off += frameBytes) {
                    int length = Math.min(frameBytes, end - off), gain = 0;
                    for (int s = off; s + bits / 8 <= off + length; s += blockAlign) {
                        // Only the first channel of each block is sampled; both depths map to
                        // 0..128, 16-bit as |sample|>>8 and 8-bit unsigned as the distance from
                        // 128.
                        gain = Math.max(gain, bits == 16 ? Math.abs(b.getShort(s)) >> 8 : Math.abs((data[s] & 0xff) - 128));
                    }
                    addFrame(off, length, gain);
                    if (numFrames % 500 == 0 && !listener.onProgress((double) off / data.length)) {
                        break;
                    }
                }
                // Bits per second over 1000, e.g. 44100*4*8/1000 = 1411; only the first data chunk
                // is read.
                avgBitrate = sampleRate * blockAlign * 8 / 1000;
                return;
            }
            pos = body + size + (size & 1);
        }
        throw new IOException("No data chunk");
    }

    public int getNumFrames() {
        return numFrames;
    }

    public int getSamplesPerFrame() {
        return samplesPerFrame;
    }

    public int[] getFrameGains() {
        return gains;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getAvgBitrate() {
        return avgBitrate;
    }

    public String getFileType() {
        return fileType;
    }

    /** The file offset of a frame, for playing from it; -1 for WAV, whose bytes play only after a header. */
    public int getByteOffset(int frame) {
        if (!"MP3".equals(fileType)) {
            return -1;
        }
        if (frame <= 0) {
            // Frame 0 and below map to the first frame, which leaves out any ID3 tag and any bytes
            // skipped before it; frames past the end give the file length.
            return offsets[0];
        }
        return frame >= numFrames ? data.length : offsets[frame];
    }

    public void writeSegment(File outFile, int startFrame, int numFrames) throws IOException {
        writeSegments(outFile, startFrame, numFrames, 0, 0);
    }

    /** Writes two frame ranges joined, as a file of this file's kind. */
    public void writeSegments(File outFile, int startFrame, int numFrames, int startFrame2, int numFrames2)
            throws IOException {
        int[][] ranges = {{startFrame, numFrames}, {startFrame2, numFrames2}};
        int total = 0;
        for (int[] r : ranges) {
            // Each pair is clamped in place and its count turned into an exclusive end index, so
            // start 90 and count 20 of 100 frames give [90, 100); the write loop relies on this.
            r[0] = Math.max(0, Math.min(r[0], this.numFrames));
            r[1] = Math.max(0, Math.min(r[0] + r[1], this.numFrames));
            for (int i = r[0]; i < r[1]; i++) {
                total += lengths[i];
            }
        }
        try (OutputStream out = new FileOutputStream(outFile)) {
            if ("WAV".equals(fileType)) {
                ByteBuffer h = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
                // A 44-byte PCM header: RIFF size 36 + total, a 16-byte fmt chunk, byte rate
                // sampleRate*blockAlign and a data size of total.
                h.putInt(0x46464952).putInt(36 + total).putInt(0x45564157).putInt(0x20746d66).putInt(16)
                        .putShort((short) 1).putShort((short) channels).putInt(sampleRate)
                        .putInt(sampleRate * blockAlign).putShort((short) blockAlign).putShort((short) bits)
                        .putInt(0x61746164).putInt(total);
                out.write(h.array());
            }
            for (int[] r : ranges) {
                if (r[1] > r[0]) {
                    // Each range is copied as one span from the start of its first frame to the
                    // end of its last; for MP3 the span also holds any bytes skipped between
                    // frames.
                    out.write(data, offsets[r[0]], offsets[r[1] - 1] + lengths[r[1] - 1] - offsets[r[0]]);
                }
            }
        }
    }
}
