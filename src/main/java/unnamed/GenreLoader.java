/*
 * Reads every genre from the media store's external genres table into Genre objects, sorted by the
 * query's name column. getInstance returns a new loader each time, and a loader holds nothing but
 * the context.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

public class GenreLoader {
    public final Context context;

    public GenreLoader(Context context) {
        this.context = context;
    }

    public static GenreLoader getInstance(Context context) {
        return new GenreLoader(context);
    }

    /** The media store's genres by name. */
    public List<Genre> getGenres() {
        List<Genre> genres = new ArrayList<>();
        try (Cursor c = context.getContentResolver().query(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI,
                new String[]{"_id", "name"}, null, null, "name")) {
            // A null cursor ends the loop at once and an empty list is returned;
            // try-with-resources closes a non-null cursor on every exit.
            while (c != null && c.moveToNext()) {
                genres.add(new Genre(c.getLong(0), c.getString(1)));
            }
        }
        return genres;
    }
}
