/*
 * Reads all artists from the media store's artists table into Artist objects, sorted by the order
 * stored in SortPreferences.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/** The artists table of the media store, in the order SortPreferences keeps. */
public class ArtistLoader {
    public final Context context;

    public ArtistLoader(Context context) {
        this.context = context;
    }

    /**
     * Each call makes a new loader, so nothing is cached between calls.
     */
    public static ArtistLoader getInstance(Context context) {
        return new ArtistLoader(context);
    }

    public List<Artist> getArtists() {
        SortPreferences sort = SortPreferences.getInstance();
        // The order is one of the table's own column names; artist_key breaks ties.
        String order = sort.getArtistSortOrder() + (sort.isArtistSortAscending() ? " ASC" : " DESC") + ", artist_key";
        String[] columns = {"_id", "artist", "number_of_albums", "number_of_tracks"};
        List<Artist> artists = new ArrayList<>();
        // The cursor is closed even if building a row throws. A null cursor gives an empty list.
        try (Cursor c = context.getContentResolver().query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, columns,
                null, null, order)) {
            while (c != null && c.moveToNext()) {
                // The indexes 0 to 3 follow the columns array, so both must change together.
                artists.add(new Artist(c.getLong(0), c.getString(1), c.getInt(2), c.getInt(3)));
            }
        }
        return artists;
    }
}
