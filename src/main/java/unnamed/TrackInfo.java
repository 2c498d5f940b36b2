/*
 * Looks up one media-store row by its file path (_data) and copies its title and artist. With no
 * matching row, a null cursor or an empty title, the title falls back to the file name, while
 * artist may stay null.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;

/** Title and artist of an audio file from the media store; the file name when it has no title. */
public class TrackInfo {
    public String title;
    public String artist;

    public TrackInfo(Context context, String path) {
        try (Cursor c = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST}, "_data=?", new String[]{path}, null)) {
            if (c != null && c.moveToFirst()) {
                title = c.getString(0);
                artist = c.getString(1);
            }
        }
        if (title == null || title.isEmpty()) {
            title = new File(path).getName();
        }
    }
}
