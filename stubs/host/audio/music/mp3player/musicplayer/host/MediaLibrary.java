// Stand-in for Android's media scanner: reads the tags of a folder's audio files with jaudiotagger,
// adds them to MediaStoreProvider, and tells Robolectric's media player and metadata retriever shadows
// each file's duration and tags, as a device's decoders would.
package audio.music.mp3player.musicplayer.host;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MediaLibrary {

    /** Registers the provider for the authority "media" and adds every audio file under the folder. */
    public static void setUp(Context context, File folder) throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        Logger.getLogger("org.jaudiotagger").setLevel(Level.OFF);
        if (folder != null) {
            scan(context, folder);
        }
    }

    public static void scan(Context context, File folder) throws Exception {
        File[] files = folder.listFiles();
        if (files == null) return;
        Arrays.sort(files);
        for (File f : files) {
            // Recurses into every folder, whereas a device's scanner skips folders that hold a
            // .nomedia file.
            if (f.isDirectory()) {
                scan(context, f);
            } else if (f.getName().matches("(?i).*\\.(mp3|wav|ogg|m4a|flac)")) {
                add(context, f);
            }
        }
    }

    /** Adds one file, as the media scanner does for a path it is handed; returns its row. */
    public static Uri add(Context context, File f) throws Exception {
        AudioFile audio = AudioFileIO.read(f);
        Tag tag = audio.getTag();
        long duration = Math.round(audio.getAudioHeader().getPreciseTrackLength() * 1000);
        String title = tag == null || tag.getFirst(FieldKey.TITLE).isEmpty()
                ? f.getName().replaceFirst("\\.[^.]*$", "") : tag.getFirst(FieldKey.TITLE);
        ContentValues v = new ContentValues();
        v.put("_data", f.getAbsolutePath());
        v.put("_display_name", f.getName());
        v.put("_size", f.length());
        // Every non-WAV file is recorded as audio/mpeg, even OGG, M4A or FLAC, which a device's
        // scanner types by their own formats.
        v.put("mime_type", f.getName().toLowerCase().endsWith(".wav") ? "audio/x-wav" : "audio/mpeg");
        v.put("title", title);
        v.put("duration", duration);
        v.put("date_modified", f.lastModified() / 1000);
        if (tag != null) {
            put(v, "artist", tag.getFirst(FieldKey.ARTIST));
            put(v, "album", tag.getFirst(FieldKey.ALBUM));
            put(v, "year", tag.getFirst(FieldKey.YEAR));
            put(v, "track", tag.getFirst(FieldKey.TRACK));
        }
        ContentResolver resolver = context.getContentResolver();
        Uri song = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v);
        String genre = tag == null ? "" : tag.getFirst(FieldKey.GENRE);
        if (!genre.isEmpty()) {
            long genreId = genreId(resolver, genre);
            ContentValues m = new ContentValues();
            m.put("audio_id", ContentUris.parseId(song));
            resolver.insert(MediaStore.Audio.Genres.Members.getContentUri("external", genreId), m);
        }
        String path = f.getAbsolutePath();
        // The preparation delay is 0 here, whereas a device decoder spends real time opening the
        // file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo((int) duration, 0));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(duration));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_TITLE, title);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_MIMETYPE, v.getAsString("mime_type"));
        if (v.containsKey("artist")) {
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_ARTIST, v.getAsString("artist"));
        }
        if (v.containsKey("album")) {
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_ALBUM, v.getAsString("album"));
        }
        return song;
    }

    static void put(ContentValues v, String column, String value) {
        if (value != null && !value.isEmpty()) {
            v.put(column, value);
        }
    }

    static long genreId(ContentResolver resolver, String name) {
        Uri genres = MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI;
        try (android.database.Cursor c = resolver.query(genres, new String[]{"_id"}, "name = ?", new String[]{name}, null)) {
            if (c.moveToFirst()) return c.getLong(0);
        }
        ContentValues v = new ContentValues();
        v.put("name", name);
        return ContentUris.parseId(resolver.insert(genres, v));
    }
}
