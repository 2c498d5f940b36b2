/*
 * Queries the media store's audio tables and builds Song lists from their rows. As a Loader it
 * runs loadInBackground on a worker thread each time it starts; the genre, album and artist
 * lookups call the same query helpers directly on the caller's thread.
 */
package unnamed;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.AsyncTaskLoader;

import audio.music.mp3player.musicplayer.model.Song;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the songs of the media store, ordered by title. As a Loader it gives the Songs list the
 * music whose title holds the query (all music for a null or empty query); its other methods look
 * up one song's album and artist and a genre's songs.
 */
public class SongLoader extends AsyncTaskLoader<List<Song>> {
    public final String query;

    public SongLoader(Context context, String query) {
        super(context);
        this.query = query;
    }

    public static SongLoader getInstance(Context context) {
        return new SongLoader(context, null);
    }

    @Override
    protected void onStartLoading() {
        // Every start loads again; no earlier result is kept to deliver instead.
        forceLoad();
    }

    @Override
    public List<Song> loadInBackground() {
        if (query == null || query.isEmpty()) {
            return getSongs(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_id", "is_music != 0", null);
        }
        // The query is bound as an argument and wrapped in %, so "love" matches any title that
        // contains it; a % or _ typed in the query acts as a LIKE wildcard.
        return getSongs(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_id", "is_music != 0 AND title LIKE ?",
                new String[]{"%" + query + "%"});
    }

    public List<Song> getGenreSongs(long genreId) {
        // Genre member rows carry the song id in audio_id, and this list is not limited to
        // is_music rows.
        return getSongs(MediaStore.Audio.Genres.Members.getContentUri("external", genreId), "audio_id", null, null);
    }

    /** -1 when the song is not in the media store. */
    public long getAlbumId(long songId) {
        return getColumn(songId, "album_id");
    }

    public long getArtistId(long songId) {
        return getColumn(songId, "artist_id");
    }

    public final long getColumn(long songId, String column) {
        Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, songId);
        try (Cursor c = getContext().getContentResolver().query(uri, new String[]{column}, null, null, null)) {
            // A null cursor or no row for that id gives -1.
            return c != null && c.moveToFirst() ? c.getLong(0) : -1;
        }
    }

    /**
     * Member tables name the song's id audio_id; their _id is the membership row. A playlist keeps
     * its own order; every other list is by title.
     */
    public final List<Song> getSongs(Uri uri, String idColumn, String selection, String[] args) {
        List<Song> songs = new ArrayList<>();
        String[] columns = {idColumn, "title", "artist", "album", "album_id", "artist_id", "duration", "_data"};
        // Chosen from the URI's path segments: a playlist members URI holds a "playlists" segment
        // and keeps play_order.
        String order = uri.getPathSegments().contains("playlists") ? "play_order" : "title_key";
        try (Cursor c = getContext().getContentResolver().query(uri, columns, selection, args, order)) {
            // A null cursor leaves the list empty; columns are read by position, in the Song
            // constructor's order, with idColumn as the song id.
            while (c != null && c.moveToNext()) {
                songs.add(new Song(c.getLong(0), c.getString(1), c.getString(2), c.getString(3), c.getLong(4),
                        c.getLong(5), c.getLong(6), c.getString(7)));
            }
        }
        return songs;
    }
}
