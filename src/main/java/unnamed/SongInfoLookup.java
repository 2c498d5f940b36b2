/*
 * Looks up one album's row in the media store's albums table by id and wraps its id, album,
 * artist, minyear and numsongs in an AlbumInfo2.
 */
package unnamed;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

public class SongInfoLookup {
    /** The album with this id, or null when the media store has none. */
    public static AlbumInfo2 getAlbumInfo(Context context, long albumId) {
        String[] columns = {"_id", "album", "artist", "minyear", "numsongs"};
        try (Cursor c = context.getContentResolver().query(
                ContentUris.withAppendedId(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, albumId), columns, null, null, null)) {
            // A null cursor and an id with no row both give null; the try block closes the cursor
            // either way.
            if (c == null || !c.moveToFirst()) {
                return null;
            }
            return new AlbumInfo2(c.getLong(0), c.getString(1), c.getString(2), c.getInt(3), c.getInt(4));
        }
    }
}
