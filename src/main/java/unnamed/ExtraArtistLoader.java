/*
 * Lists the artists of audio files the media store does not flag as music. It reads one cursor of
 * artist id, name and album id, groups the rows by artist id into Artist objects with track counts
 * and distinct album counts, and sorts them by the key and direction SortPreferences holds.
 * getInstance builds a new loader on every call, so no state is kept between calls.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The artists the media store's artists table leaves out: that table counts music only, so the
 * artists of ringtones, notifications and alarms (as the editor saves its cuts) come from here,
 * counted over those files and ordered as SortPreferences keeps.
 */
public class ExtraArtistLoader {
    public final Context context;

    public ExtraArtistLoader(Context context) {
        this.context = context;
    }

    public static ExtraArtistLoader getInstance(Context context) {
        return new ExtraArtistLoader(context);
    }

    public List<Artist> getArtists() {
        Map<Long, Artist> artists = new LinkedHashMap<>();
        // Album ids seen per artist. A set is used so that several tracks on one album count that
        // album once.
        Map<Long, Set<Long>> albums = new LinkedHashMap<>();
        try (Cursor c = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{"artist_id", "artist", "album_id"}, "is_music = 0", null, null)) {
            // A null cursor skips the loop, and the method returns an empty list.
            while (c != null && c.moveToNext()) {
                Artist artist = artists.get(c.getLong(0));
                if (artist == null) {
                    artist = new Artist(c.getLong(0), c.getString(1), 0, 0);
                    artists.put(artist.id, artist);
                    albums.put(artist.id, new HashSet<Long>());
                }
                albums.get(artist.id).add(c.getLong(2));
                // The album count is recomputed on every row, so it always equals the set's size.
                // For example, three tracks on albums 7, 7 and 9 give albumCount 2 and trackCount
                // 3.
                artist.albumCount = albums.get(artist.id).size();
                artist.trackCount++;
            }
        }
        List<Artist> list = new ArrayList<>(artists.values());
        SortPreferences sort = SortPreferences.getInstance();
        Comparator<Artist> byName = (a, b) -> a.name.compareToIgnoreCase(b.name);
        // Any sort key other than the two count keys falls back to name order.
        Comparator<Artist> order = byName;
        if (sort.getArtistSortOrder().equals("number_of_tracks")) {
            order = (a, b) -> a.trackCount - b.trackCount;
        } else if (sort.getArtistSortOrder().equals("number_of_albums")) {
            order = (a, b) -> a.albumCount - b.albumCount;
        }
        // The direction reverses only the chosen order. Ties are then broken by name, always
        // ascending, so two artists with 4 tracks each stay in alphabetical order even when
        // sorting descending.
        Collections.sort(list, (sort.isArtistSortAscending() ? order : order.reversed()).thenComparing(byName));
        return list;
    }
}
