/*
 * Tests the data layer against a six-song library of generated MP3 files: SongLoader run as an
 * asynchronous loader and as direct lookups, artist loaders ordered by SortPreferences, genres,
 * the favourites store and playlists. setUp writes the files, registers the folder with
 * MediaLibrary and calls SortPreferences.init, which must come before any
 * SortPreferences.getInstance. Helpers turn results into strings such as titles or "Bob 3/1"
 * (songs/albums) for compact asserts.
 */
package audio.music.mp3player.musicplayer;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import audio.music.mp3player.musicplayer.host.MediaLibrary;
import audio.music.mp3player.musicplayer.model.Song;
import unnamed.AlbumInfo2;
import unnamed.Artist;
import unnamed.ArtistLoader;
import unnamed.ExtraArtistLoader;
import unnamed.Genre;
import unnamed.GenreLoader;
import unnamed.PermissionChecker;
import unnamed.PlaylistStore;
import unnamed.SongInfoLookup;
import unnamed.SongLoader;
import unnamed.SongStore;
import unnamed.SongUtils;
import unnamed.SortPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DataTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Amy: 2 songs on 2 albums; Bob: 3 songs on 1 album; Zed: 1 song.
        String[][] songs = {{"Mango", "Amy", "A1", "Pop"}, {"apple", "Amy", "A2", "Rock"}, {"Kiwi", "Bob", "B1", "Rock"},
                {"Banana", "Bob", "B1", null}, {"Lemon", "Bob", "B1", null}, {"Cherry", "Zed", "Z1", "Pop"}};
        for (int i = 0; i < songs.length; i++) {
            String[] s = songs[i];
            TestMedia.mp3(folder.getRoot(), i + ".mp3", 1, s[0], s[1], s[2], s[3]);
        }
        MediaLibrary.setUp(app, folder.getRoot());
        // getInstance in the tests relies on this having run first.
        SortPreferences.init(app);
    }

    /**
     * The listener with id 0 takes the first result. The loop sleeps 10 ms and idles the main
     * looper up to 500 times, about five seconds, so a result from another thread can be
     * delivered; with none, out.get(0) throws and the test fails. A null query loads every song;
     * "an" keeps titles containing it, Banana and Mango.
     */
    List<Song> load(String query) throws InterruptedException {
        List<List<Song>> out = new ArrayList<>();
        SongLoader loader = new SongLoader(app, query);
        loader.registerListener(0, (l, data) -> out.add(data));
        loader.startLoading();
        for (int i = 0; i < 500 && out.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return out.get(0);
    }

    static List<String> titles(List<Song> songs) {
        List<String> titles = new ArrayList<>();
        for (Song s : songs) titles.add(s.getTitle());
        return titles;
    }

    /**
     * Formats each artist as "name tracks/albums", e.g. Bob with three songs on one album is "Bob
     * 3/1".
     */
    static List<String> names(List<Artist> artists) {
        List<String> names = new ArrayList<>();
        for (Artist a : artists) names.add(a.name + " " + a.trackCount + "/" + a.albumCount);
        return names;
    }

    /**
     * Titles sort without regard to case, so "apple" comes before "Banana". Kiwi is index 3 and
     * was the third row written, hence 2.mp3; its album B1 has Bob's three songs, which Lemon at
     * index 4 shares. Id 999 matches no song or album, giving null and -1; index 1, Banana, shares
     * Kiwi's artist.
     */
    @Test
    public void songsLoadByTitleWithTagsAlbumAndPath() throws Exception {
        List<Song> songs = load(null);
        assertEquals(Arrays.asList("apple", "Banana", "Cherry", "Kiwi", "Lemon", "Mango"), titles(songs));
        assertEquals(titles(songs), titles(SongUtils.loadSongs(app)));
        Song kiwi = songs.get(3);
        assertEquals("Bob", kiwi.getArtist());
        assertEquals("B1", kiwi.getAlbum());
        assertEquals(folder.getRoot() + "/2.mp3", kiwi.getPath());
        AlbumInfo2 album = SongInfoLookup.getAlbumInfo(app, kiwi.getAlbumId());
        assertEquals("B1 Bob 3", album.getName() + " " + album.getArtist() + " " + album.getTrackCount());
        assertEquals(songs.get(4).getAlbumId(), kiwi.getAlbumId());
        assertNull(SongInfoLookup.getAlbumInfo(app, 999));

        SongLoader lookup = SongLoader.getInstance(app);
        assertEquals(kiwi.getAlbumId(), lookup.getAlbumId(kiwi.getId()));
        assertEquals(lookup.getArtistId(songs.get(1).getId()), lookup.getArtistId(kiwi.getId()));
        assertEquals(-1, lookup.getAlbumId(999));

        assertEquals(Arrays.asList("Banana", "Mango"), titles(load("an")));
    }

    /**
     * The permission is not held until granted here. Each order is set, then read in both
     * directions; ArtistLoader.getInstance is asked again each time, so it uses the current order.
     * A new SortPreferences still reads the last order set, number_of_albums.
     */
    @Test
    public void artistsInEachOrderBothDirections() {
        assertFalse(PermissionChecker.hasPermission(app, Manifest.permission.READ_EXTERNAL_STORAGE));
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        assertTrue(PermissionChecker.hasPermission(app, Manifest.permission.READ_EXTERNAL_STORAGE));

        SortPreferences sort = SortPreferences.getInstance();
        String[][] expected = {
                {"artist_key", "[Amy 2/2, Bob 3/1, Zed 1/1]", "[Zed 1/1, Bob 3/1, Amy 2/2]"},
                {"number_of_tracks", "[Zed 1/1, Amy 2/2, Bob 3/1]", "[Bob 3/1, Amy 2/2, Zed 1/1]"},
                {"number_of_albums", "[Bob 3/1, Zed 1/1, Amy 2/2]", "[Amy 2/2, Bob 3/1, Zed 1/1]"}};
        for (String[] e : expected) {
            sort.setArtistSortOrder(e[0]);
            sort.setArtistSortAscending(true);
            assertEquals(e[1], names(ArtistLoader.getInstance(app).getArtists()).toString());
            sort.setArtistSortAscending(false);
            assertEquals(e[2], names(ArtistLoader.getInstance(app).getArtists()).toString());
        }
        assertEquals("number_of_albums", new SortPreferences(app).getArtistSortOrder());
    }

    /**
     * The update marks Cherry and Lemon with is_music = 0. They leave the song list, Zed drops out
     * of the artists and Bob falls to 2/1, while the extra artists list holds each artist's
     * non-music song, here in descending order.
     */
    @Test
    public void nonMusicLeavesSongsAndArtistsForTheExtraArtists() throws Exception {
        assertTrue(ExtraArtistLoader.getInstance(app).getArtists().isEmpty());
        // As the editor saves a ringtone cut: the same artist, flagged as not music.
        ContentValues ringtone = new ContentValues();
        ringtone.put("is_music", 0);
        for (String title : new String[]{"Cherry", "Lemon"}) {
            app.getContentResolver().update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, ringtone, "title = ?",
                    new String[]{title});
        }
        assertEquals(Arrays.asList("apple", "Banana", "Kiwi", "Mango"), titles(load(null)));
        assertEquals(Arrays.asList("Amy 2/2", "Bob 2/1"), names(ArtistLoader.getInstance(app).getArtists()));
        SortPreferences.getInstance().setArtistSortAscending(false);
        assertEquals(Arrays.asList("Zed 1/1", "Bob 1/1"), names(ExtraArtistLoader.getInstance(app).getArtists()));
    }

    /**
     * Genres come back by name, and Rock's songs are apple (the second row written, 1.mp3) and
     * Kiwi.
     */
    @Test
    public void genresAndAGenresSongs() {
        List<Genre> genres = GenreLoader.getInstance(app).getGenres();
        assertEquals("Pop", genres.get(0).getName());
        assertEquals("Rock", genres.get(1).getName());
        assertEquals(2, genres.size());
        List<Song> rock = SongLoader.getInstance(app).getGenreSongs(genres.get(1).getId());
        assertEquals(Arrays.asList("apple", "Kiwi"), titles(rock));
        assertEquals(folder.getRoot() + "/1.mp3", rock.get(0).getPath());
    }

    /**
     * Adding apple twice and removing it once leaves it absent. Removal by id works like removal
     * by path, and clearAll leaves no entry.
     */
    @Test
    public void favouritesAddedFoundAndRemoved() {
        List<Song> songs = SongUtils.loadSongs(app);
        Song apple = songs.get(0), banana = songs.get(1), cherry = songs.get(2);
        SongStore.addSong(app, apple);
        SongStore.addSong(app, apple);
        assertTrue(SongStore.containsPath(app, apple.getPath()));
        assertFalse(SongStore.containsPath(app, banana.getPath()));
        SongStore.removeSongByPath(app, apple.getPath());
        assertFalse(SongStore.containsPath(app, apple.getPath()));

        SongStore.addSongs(app, Arrays.asList(banana, cherry));
        SongStore.removeSong(app, banana.getId());
        assertFalse(SongStore.containsPath(app, banana.getPath()));
        assertTrue(SongStore.containsPath(app, cherry.getPath()));
        SongStore.clearAll(app);
        assertFalse(SongStore.containsPath(app, cherry.getPath()));
    }

    /**
     * With -1 both playlists come back, Gym before the renamed Run. Members keep the order they
     * were added in: Kiwi (index 3) before apple (index 0), not the title order.
     */
    @Test
    public void playlistCreatedFoundRenamedAndAddedTo() {
        PlaylistStore store = PlaylistStore.getInstance(app);
        long road = store.createPlaylist("Road");
        store.createPlaylist("Gym");
        assertTrue(store.exists("Road"));
        assertFalse(store.exists("Run"));
        store.renamePlaylist(road, "Run");
        assertTrue(store.exists("Run"));
        assertFalse(store.exists("Road"));
        assertEquals("Gym", store.getPlaylists(-1).get(0).getName());
        assertEquals(road, store.getPlaylists(-1).get(1).getId());
        assertEquals(1, store.getPlaylists(1).size());

        List<Song> songs = SongUtils.loadSongs(app);
        PlaylistStore.addSongToPlaylist(app, road, songs.get(3));
        PlaylistStore.addSongToPlaylist(app, road, songs.get(0));
        // Read as the playlist's screen reads it: in play order, not by title.
        List<Song> members = SongLoader.getInstance(app).getSongs(
                MediaStore.Audio.Playlists.Members.getContentUri("external", road), "audio_id", null, null);
        assertEquals(Arrays.asList(songs.get(3).getId(), songs.get(0).getId()),
                Arrays.asList(members.get(0).getId(), members.get(1).getId()));
    }
}
