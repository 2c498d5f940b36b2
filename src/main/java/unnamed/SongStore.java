/*
 * Static song-store helpers that each open a new SongDatabase, run one operation on it and close
 * it, so no connection is held between calls.
 */
package unnamed;

import android.content.Context;

import audio.music.mp3player.musicplayer.model.Song;

import java.util.List;

public class SongStore {
    /**
     * Opens and closes a database for a single song; addSongs inserts a whole list with one open
     * and close instead.
     */
    public static void addSong(Context context, Song song) {
        SongDatabase database = new SongDatabase(context);
        database.addSong(song);
        database.close();
    }

    public static void removeSongByPath(Context context, String path) {
        SongDatabase database = new SongDatabase(context);
        database.removeSongByPath(path);
        database.close();

    }

    public static void addSongs(Context context, List<Song> songs) {
        SongDatabase database = new SongDatabase(context);
        database.addSongs(songs);
        database.close();
    }

    /**
     * The result is read before the database is closed, then returned.
     */
    public static boolean containsPath(Context context, String path) {
        SongDatabase database = new SongDatabase(context);
        boolean contain = database.containsPath(path);
        database.close();
        return contain;
    }

    /**
     * Removes by numeric id, while removeSongByPath matches on the file path.
     */
    public static void removeSong(Context context, long id) {
        SongDatabase database = new SongDatabase(context);
        database.removeSong(id);
        database.close();
    }


    /**
     * Empties the song store through the database's clearAll, then closes it.
     */
    public static void clearAll(Context context) {
        SongDatabase database = new SongDatabase(context);
        database.clearAll();
        database.close();
    }
}
