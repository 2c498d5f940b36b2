/*
 * Reads and writes the artist sort column and direction in the default SharedPreferences, through
 * one shared instance.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The artist list's order, kept in the default preferences: a column of the artists table
 * ("artist_key", "number_of_tracks" or "number_of_albums") and the direction.
 */
public class SortPreferences {
    /**
     * Null until init runs; getInstance returns it as it is.
     */
    public static SortPreferences instance;
    public final SharedPreferences prefs;

    public SortPreferences(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void init(Context context) {
        instance = new SortPreferences(context);
    }

    public static SortPreferences getInstance() {
        return instance;
    }

    public String getArtistSortOrder() {
        // With no stored value the order is artist_key, and the direction below is ascending.
        return prefs.getString("artist_sort_order", "artist_key");
    }

    public void setArtistSortOrder(String order) {
        // apply saves in the background; a get right after it already sees the new value.
        prefs.edit().putString("artist_sort_order", order).apply();
    }

    public boolean isArtistSortAscending() {
        return prefs.getBoolean("artist_sort_ascending", true);
    }

    public void setArtistSortAscending(boolean ascending) {
        prefs.edit().putBoolean("artist_sort_ascending", ascending).apply();
    }
}
