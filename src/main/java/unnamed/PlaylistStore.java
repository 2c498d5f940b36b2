/*
 * Wraps the media store's external playlists table through the context's ContentResolver; every
 * method runs its own query or write and closes its cursor. Playlists are addressed by the _id
 * column, which createPlaylist returns and renamePlaylist and addSongToPlaylist take. getInstance
 * builds a new wrapper on each call, so callers share nothing but the context.
 */
package unnamed;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import audio.music.mp3player.musicplayer.model.Song;

import java.util.ArrayList;
import java.util.List;

/** The media store's playlists: listed, looked up by name, created, renamed and added to. */
public class PlaylistStore {
    public final Context context;

    public PlaylistStore(Context context) {
        this.context = context;
    }

    public static PlaylistStore getInstance(Context context) {
        return new PlaylistStore(context);
    }

    /** The playlists by name, at most limit of them; -1 for all. */
    public List<PlaylistItem> getPlaylists(int limit) {
        List<PlaylistItem> playlists = new ArrayList<>();
        try (Cursor c = context.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                new String[]{"_id", "name"}, null, null, "name")) {
            // The size check stops at limit. With -1 the size never equals it, so every row is
            // read; a limit of 0 returns an empty list.
            while (c != null && c.moveToNext() && playlists.size() != limit) {
                playlists.add(new PlaylistItem(c.getLong(0), c.getString(1)));
            }
        }
        return playlists;
    }

    /** The playlist made last, or null when there is none. */
    public PlaylistItem getNewestPlaylist() {
        // Sorting by _id descending puts the highest id first, which is the one taken as newest.
        try (Cursor c = context.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                new String[]{"_id", "name"}, null, null, "_id DESC")) {
            return c != null && c.moveToFirst() ? new PlaylistItem(c.getLong(0), c.getString(1)) : null;
        }
    }

    /**
     * True when any playlist has exactly this name; a null cursor counts as none.
     */
    public boolean exists(String name) {
        try (Cursor c = context.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                new String[]{"_id"}, "name = ?", new String[]{name}, null)) {
            return c != null && c.moveToFirst();
        }
    }

    /** The new playlist's id, or -1 when the store refused it. */
    public long createPlaylist(String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        Uri uri = context.getContentResolver().insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values);
        // parseId reads the trailing id segment of the row URI that insert returns.
        return uri == null ? -1 : ContentUris.parseId(uri);
    }

    public void renamePlaylist(long id, String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        // Updates only the row addressed by the id appended to the playlists URI.
        context.getContentResolver().update(
                ContentUris.withAppendedId(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, id), values, null, null);
    }

    /** Appends the song after the playlist's last member. */
    public static void addSongToPlaylist(Context context, long playlistId, Song song) {
        Uri members = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
        // An empty playlist starts at 1; otherwise the order is one past the highest play_order,
        // so members at 1, 2 and 5 give 6.
        int order = 1;
        try (Cursor c = context.getContentResolver().query(members, new String[]{"play_order"}, null, null,
                "play_order DESC")) {
            if (c != null && c.moveToFirst()) {
                order = c.getInt(0) + 1;
            }
        }
        ContentValues values = new ContentValues();
        values.put("audio_id", song.getId());
        values.put("play_order", order);
        context.getContentResolver().insert(members, values);
    }
}
