package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

public class SongInfoLookup {
    /** The album of the id, or null when the media store has none. */
    public static AlbumInfo2 getAlbumInfo(Context context, long albumId) {
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Albums.ALBUM, MediaStore.Audio.Albums.ARTIST,
                        MediaStore.Audio.Albums.FIRST_YEAR, MediaStore.Audio.Albums.NUMBER_OF_SONGS},
                MediaStore.Audio.Albums._ID + "=?", new String[]{String.valueOf(albumId)}, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? new AlbumInfo2(albumId, cursor.getString(0), cursor.getString(1),
                    cursor.getInt(2), cursor.getInt(3)) : null;
        } finally {
            cursor.close();
        }
    }
}
