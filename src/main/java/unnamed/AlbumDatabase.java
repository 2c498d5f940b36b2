package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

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
        try (Cursor c = context.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, new String[]{"_id"},
                "album = ? AND (? = '' OR artist = ?)", new String[]{name, artist, artist}, null)) {
            return c != null && c.moveToFirst();
        }
    }
}
