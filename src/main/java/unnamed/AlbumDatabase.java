/*
 * Queries the media store's albums sorted by album_key, always adding an artist filter after any
 * selection a caller gives. getAlbum and containsName are narrow uses of getAlbums with one extra
 * condition. Each call makes a fresh query, and the only state kept is the context and artist.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The media store's albums, of one artist or ("") of all. */
public class AlbumDatabase {
    public final Context context;
    public final String artist;

    public AlbumDatabase(Context context, String artist) {
        this.context = context;
        this.artist = artist;
    }

    public static AlbumDatabase getInstance(Context context, String artist) {
        return new AlbumDatabase(context, artist);
    }

    public boolean containsName(String name) {
        // The condition ends in "AND " because getAlbums appends the artist filter straight after
        // it.
        return !getAlbums("album = ? AND ", name).isEmpty();
    }

    /** The album with this id; one with id -1 when the store has none. */
    public AlbumInfo2 getAlbum(long id) {
        List<AlbumInfo2> albums = getAlbums("_id = ? AND ", String.valueOf(id));
        // When the id is not found, a placeholder with id -1, empty name and artist, and zeros is
        // returned, so callers never get null.
        return albums.isEmpty() ? new AlbumInfo2(-1, "", "", 0, 0) : albums.get(0);
    }

    /** By title, with the latest year of their songs; the selection, if any, ends in AND. */
    public List<AlbumInfo2> getAlbums(String selection, String... args) {
        List<String> selectionArgs = new ArrayList<>(Arrays.asList(args));
        // The artist is added twice because the filter has two placeholders. The "? = ''" test
        // makes an empty artist match every row. For artist "X" and id 7, the query is "_id = ?
        // AND (? = '' OR artist = ?)" with the arguments [7, X, X].
        selectionArgs.add(artist);
        selectionArgs.add(artist);
        List<AlbumInfo2> albums = new ArrayList<>();
        // Try-with-resources closes the cursor. A null cursor is skipped by the loop's check and
        // never closed, as Java allows for a null resource.
        try (Cursor c = context.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                new String[]{"_id", "album", "artist", "maxyear", "numsongs"}, selection + "(? = '' OR artist = ?)",
                selectionArgs.toArray(new String[0]), "album_key")) {
            while (c != null && c.moveToNext()) {
                // The column indices follow the projection order: id, title, artist, maxyear and
                // song count.
                albums.add(new AlbumInfo2(c.getLong(0), c.getString(1), c.getString(2), c.getInt(3), c.getInt(4)));
            }
        }
        return albums;
    }
}
