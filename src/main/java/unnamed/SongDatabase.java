/*
 * Stores favourite songs in a local SQLite table whose columns follow the Song constructor, so
 * rows written by addSong come back whole from getSongs. Writes go through replace and reads
 * through queries on the same helper, and every method opens the database when it is called.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import audio.music.mp3player.musicplayer.model.Song;

import java.util.ArrayList;
import java.util.List;

/** The favourite songs, in the app's own database; a song is kept once, by id and by path. */
public class SongDatabase extends SQLiteOpenHelper {

    public SongDatabase(Context context) {
        super(context, "favourites.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // path is UNIQUE and _id the primary key; addSong depends on both to keep one row per
        // song.
        db.execSQL("CREATE TABLE favourites (_id INTEGER PRIMARY KEY, title TEXT, artist TEXT, album TEXT,"
                + " album_id INTEGER, artist_id INTEGER, duration INTEGER, path TEXT UNIQUE)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addSong(Song song) {
        ContentValues values = new ContentValues();
        values.put("_id", song.id);
        values.put("title", song.title);
        values.put("artist", song.artist);
        values.put("album", song.album);
        values.put("album_id", song.albumId);
        values.put("artist_id", song.artistId);
        values.put("duration", song.duration);
        values.put("path", song.path);
        // replace is an insert-or-replace: a conflict on _id or on path first removes the
        // conflicting rows, so adding a favourite again never duplicates it.
        getWritableDatabase().replace("favourites", null, values);
    }

    /** One transaction for all of them. */
    public void addSongs(List<Song> songs) {
        // addSong fetches the writable database again for each song; the helper returns the same
        // open database, so those inserts join this transaction and commit together, or none of
        // them do if one throws.
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (Song song : songs) {
                addSong(song);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void removeSongByPath(String path) {
        getWritableDatabase().delete("favourites", "path = ?", new String[]{path});
    }

    public void removeSong(long id) {
        getWritableDatabase().delete("favourites", "_id = ?", new String[]{String.valueOf(id)});
    }

    /** Whether the song at this path is a favourite. */
    public boolean containsPath(String path) {
        // Counts the matching rows instead of loading them; an unknown path counts 0 and gives
        // false.
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), "favourites", "path = ?", new String[]{path}) > 0;
    }

    public List<Song> getSongs() {
        List<Song> songs = new ArrayList<>();
        // Columns are read by position, in the Song constructor's order; an empty table gives an
        // empty list, and otherwise rows come sorted by title.
        try (Cursor c = getReadableDatabase().query("favourites", new String[]{"_id", "title", "artist", "album", "album_id",
                "artist_id", "duration", "path"}, null, null, null, null, "title")) {
            while (c.moveToNext()) {
                songs.add(new Song(c.getLong(0), c.getString(1), c.getString(2), c.getString(3), c.getLong(4), c.getLong(5),
                        c.getLong(6), c.getString(7)));
            }
        }
        return songs;
    }

    public void clearAll() {
        // Deletes every row but keeps the table.
        getWritableDatabase().delete("favourites", null, null);
    }
}
