/*
 * Robolectric tests drive the main screen's Artists and Genres tabs over a library of generated
 * MP3 files in a temporary folder. Each test writes the files, registers the folder with
 * MediaLibrary, starts MainActivity and idles the main looper so the list loads land, then reads
 * and clicks rows through helpers that lay the lists out at a fixed size. Playback tests create a
 * PlaybackService first and hand its binder to the shadow application, so the activity's bind
 * reaches that instance and the queue and current song can be checked. Toolbar and popup menu
 * items are fired by id, as a user's tap would fire them.
 */
package audio.music.mp3player.musicplayer;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import audio.music.mp3player.musicplayer.host.MediaLibrary;
import audio.music.mp3player.musicplayer.model.Song;
import unnamed.ArtistFragment;
import unnamed.ArtistListFragment;
import unnamed.GenreListFragment;
import unnamed.GenreSongsFragment;
import unnamed.PlaybackHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArtistsGenresTest {
    /**
     * A fresh root per test holds the MP3 files and is the folder the library is built from.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Granted for every test before any activity is built.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The lists' loads run at once; their results come through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The field is static, so it is cleared to keep a service from an earlier test out of this
        // one.
        PlaybackHolder.service = null;
    }

    /**
     * Each row is {title, artist, album, genre} and becomes the file named by its index, so in
     * threeArtists the fourth row, Banana, is 3.mp3, which the delete test checks. With no rows
     * the folder stays empty and the library has nothing in it.
     */
    MainActivity library(String[]... songs) throws Exception {
        for (int i = 0; i < songs.length; i++) {
            String[] s = songs[i];
            TestMedia.mp3(folder.getRoot(), i + ".mp3", 1, s[0], s[1], s[2], s[3]);
        }
        MediaLibrary.setUp(app, folder.getRoot());
        return start(new Intent(app, MainActivity.class));
    }

    /**
     * setup() takes the activity through create, start and resume; the idle then delivers work
     * posted to the main looper, such as the lists' load results.
     */
    MainActivity start(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return main;
    }

    // Amy: 2 songs on 2 albums; Bob: 3 songs on 1 album; Zed: 1 song.
    MainActivity threeArtists() throws Exception {
        // Genres give Pop = {Mango, Cherry} and Rock = {apple, Kiwi}; Banana and Lemon have none,
        // so only two genres exist.
        return library(new String[]{"Mango", "Amy", "A1", "Pop"}, new String[]{"apple", "Amy", "A2", "Rock"},
                new String[]{"Kiwi", "Bob", "B1", "Rock"}, new String[]{"Banana", "Bob", "B1", null},
                new String[]{"Lemon", "Bob", "B1", null}, new String[]{"Cherry", "Zed", "Z1", "Pop"});
    }

    /**
     * A RecyclerView makes no child views until it is measured and laid out, so this gives it an
     * exact 480 by 1600 frame; with these short lists nothing scrolls and child i is row i.
     */
    static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list;
    }

    /**
     * Reads each laid-out child's view with the given id and joins the texts as a list string such
     * as "[Amy, Bob, Zed]". Children without that view are skipped, so in an artist's list the
     * shuffle row at child 0 drops out and only the three song titles remain.
     */
    static String rows(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        laidOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(textId);
            if (text != null) texts.add(text.getText().toString());
        }
        return texts.toString();
    }

    /**
     * Position is a child index, header rows included: in Bob's list child 0 is the shuffle row
     * and child 2 is Kiwi. The idle runs what the click posted.
     */
    static void tap(RecyclerView list, int position) {
        laidOut(list).getChildAt(position).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Returns the first fragment of the type among the activity's fragments and fails with the
     * type's name when there is none, so a screen that never opened shows up clearly.
     */
    static <T extends Fragment> T top(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Artist names are in each row's first text view, in list order.
     */
    static String artists(ArtistListFragment tab) {
        return rows(tab.recyclerView, android.R.id.text1);
    }

    // Swipes to the tab.
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T tab(MainActivity main, int index) {
        // The cast is unchecked, so the caller's type must match the tab: index 1 is artists,
        // index 2 is genres.
        main.pager.setCurrentItem(index);
        ShadowLooper.idleMainLooper();
        return (T) main.tabs.get(index);
    }

    /**
     * Runs the toolbar item as if selected; the idle lets the list re-sort before it is read.
     */
    void sort(MainActivity main, int id) {
        main.toolbar.getMenu().performIdentifierAction(id, 0);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Expected orders follow the counts: by songs Zed 1, Amy 2, Bob 3 give [Zed, Amy, Bob], and
     * the direction item flips that to [Bob, Amy, Zed]. By albums Amy has 2 while Bob and Zed tie
     * on 1; the ties stay in name order either way, so the lists are [Amy, Bob, Zed] and [Bob,
     * Zed, Amy].
     */
    @Test
    public void artistsTabListsArtistsInEachOrderAndDirection() throws Exception {
        MainActivity main = threeArtists();
        ArtistListFragment tab = tab(main, 1);
        assertEquals("[Amy, Bob, Zed]", artists(tab));
        // Only the first row is checked exactly: Amy's two albums and two songs.
        assertTrue(rows(tab.recyclerView, android.R.id.text2).startsWith("[2 albums · 2 songs,"));
        Menu menu = main.toolbar.getMenu();
        // Each order has a plain item and a "_select" item; only the current order shows its
        // "_select" one, which the later asserts confirm after switching to songs.
        assertTrue(menu.findItem(R.id.action_sort_by_title_select).isVisible());
        assertFalse(menu.findItem(R.id.action_sort_by_title).isVisible());

        sort(main, R.id.action_sort_by_number_of_songs);
        assertEquals("[Zed, Amy, Bob]", artists(tab));
        assertTrue(menu.findItem(R.id.action_sort_by_number_of_songs_select).isVisible());
        assertFalse(menu.findItem(R.id.action_sort_by_title_select).isVisible());
        sort(main, R.id.action_sort_ascending);
        assertEquals("[Bob, Amy, Zed]", artists(tab));
        // The two direction items are never shown together: picking one hides it and shows the
        // other.
        assertTrue(menu.findItem(R.id.action_sort_descending).isVisible());
        assertFalse(menu.findItem(R.id.action_sort_ascending).isVisible());
        sort(main, R.id.action_sort_by_number_of_albums);
        assertEquals("[Amy, Bob, Zed]", artists(tab));
        sort(main, R.id.action_sort_descending);
        assertEquals("[Bob, Zed, Amy]", artists(tab));
        // The order is kept for the next start.
        assertEquals("[Bob, Zed, Amy]", artists((ArtistListFragment) start(new Intent(app, MainActivity.class)).tabs.get(1)));
        sort(main, R.id.action_sort_by_title);
        assertEquals("[Amy, Bob, Zed]", artists(tab));
    }

    // The service the main screen binds, as the system would start it.
    PlaybackService service() {
        // Tests call this before building the activity, so the activity's bind gets this
        // instance's binder.
        PlaybackService service = Robolectric.buildService(PlaybackService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, PlaybackService.class), service.onBind(null));
        return service;
    }

    /**
     * Keeps list order, so queue comparisons also check the order of play.
     */
    static List<String> titles(List<Song> songs) {
        List<String> titles = new ArrayList<>();
        for (Song s : songs) titles.add(s.getTitle());
        return titles;
    }

    /**
     * Child 1 of the Artists tab is Bob only under the default name order [Amy, Bob, Zed].
     */
    ArtistFragment bob(MainActivity main) {
        tap(((ArtistListFragment) main.tabs.get(1)).recyclerView, 1);
        return top(main, ArtistFragment.class);
    }

    /**
     * Tapping child 2 plays Kiwi, but the queue holds all three of Bob's songs in the order shown,
     * not just the tapped one.
     */
    @Test
    public void tappedArtistShowsItsSongsAndATappedSongPlaysThem() throws Exception {
        PlaybackService service = service();
        ArtistFragment bob = bob(threeArtists());
        assertEquals("Bob", bob.toolbar.getTitle());
        // Under the shuffle row.
        assertEquals("[Banana, Kiwi, Lemon]", rows(bob.recyclerView, R.id.song_title));
        tap(bob.recyclerView, 2);
        assertEquals("Kiwi", service.getCurrentSong().getTitle());
        assertTrue(service.isPlaying());
        assertEquals("[Banana, Kiwi, Lemon]", titles(service.getQueue()).toString());
    }

    /**
     * Each tap of the shuffle row must queue the same three songs (the TreeSet sorts them for
     * comparison) and start at the queue's first song. Three songs have six possible orders, and
     * at least two must appear over twenty taps.
     */
    @Test
    public void shufflePlaysTheArtistsSongsShuffledFromTheFirst() throws Exception {
        PlaybackService service = service();
        ArtistFragment bob = bob(threeArtists());
        Set<String> orders = new HashSet<>();
        for (int i = 0; i < 20; i++) {
            tap(bob.recyclerView, 0);
            List<String> queue = titles(service.getQueue());
            assertEquals("[Banana, Kiwi, Lemon]", new TreeSet<>(queue).toString());
            assertEquals(queue.get(0), service.getCurrentSong().getTitle());
            orders.add(queue.toString());
        }
        assertTrue(orders.size() > 1);
    }

    // Opens the row's song menu and picks an item, as a user taps them.
    static void menu(RecyclerView list, int position, int item) {
        // Opens the row's own popup, then fires the item on the popup most recently shown;
        // position is a child index, as in tap.
        laidOut(list).getChildAt(position).findViewById(R.id.song_menu).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(item, 0);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Playing an empty list first clears the queue, so only the added song is in it. Child 2 is
     * Kiwi; child 1 is Banana, the fourth library row, which is why 3.mp3 must be gone after the
     * dialog's OK. The delete only happens once that button is clicked.
     */
    @Test
    public void artistsRowMenuQueuesAndDeletesAfterConfirming() throws Exception {
        PlaybackService service = service();
        ArtistFragment bob = bob(threeArtists());
        service.playSongs(new ArrayList<>(), 0);
        menu(bob.recyclerView, 2, R.id.action_add_to_queue);
        assertEquals("[Kiwi]", titles(service.getQueue()).toString());
        assertEquals("Kiwi added to the queue", ShadowToast.getTextOfLatestToast());

        menu(bob.recyclerView, 1, R.id.action_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.action_ok).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("[Kiwi, Lemon]", rows(bob.recyclerView, R.id.song_title));
        assertFalse(new File(folder.getRoot(), "3.mp3").exists());
    }

    /**
     * A first activity supplies Zed's id from adapter item 2 of the Artists tab; a second activity
     * started with the extras must open straight to that artist.
     */
    @Test
    public void openArtistExtraShowsThatArtistsSongs() throws Exception {
        long zed = ArtistListFragment.getAdapter((ArtistListFragment) threeArtists().tabs.get(1)).getItem(2).id;
        Intent intent = new Intent(app, MainActivity.class).putExtra("open_tab", "open_artist").putExtra("_id", zed);
        ArtistFragment artist = top(start(intent), ArtistFragment.class);
        assertEquals("Zed", artist.toolbar.getTitle());
        assertEquals("[Cherry]", rows(artist.recyclerView, R.id.song_title));
    }

    /**
     * The Rock screen has no shuffle row, so child 0 is apple, the first song in Rock's list.
     * After Back the action bar shows the main title again.
     */
    @Test
    public void genresTabListsGenresAndTapShowsTheGenresSongs() throws Exception {
        PlaybackService service = service();
        MainActivity main = threeArtists();
        GenreListFragment tab = tab(main, 2);
        assertEquals("[Pop, Rock]", rows(tab.recyclerView, android.R.id.text1));
        tap(tab.recyclerView, 1);
        GenreSongsFragment rock = top(main, GenreSongsFragment.class);
        assertEquals("Rock", rock.toolbar.getTitle());
        assertEquals("[apple, Kiwi]", rows(rock.recyclerView, R.id.song_title));
        // The genre's rows have the song menu too.
        service.playSongs(new ArrayList<>(), 0);
        menu(rock.recyclerView, 0, R.id.action_add_to_queue);
        assertEquals("[apple]", titles(service.getQueue()).toString());
        // The genre's toolbar is the action bar until Back returns to the tabs.
        assertEquals("Rock", main.getSupportActionBar().getTitle());
        main.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals("Music Player", main.getSupportActionBar().getTitle());
    }

    /**
     * Built with no rows, so the tab shows its empty state and a media scan of external storage
     * has been asked for. The test then writes a file and calls the static scan callback itself
     * with the path and the value MediaLibrary.add returns; after the idle the list shows the new
     * artist and the empty text is hidden.
     */
    @Test
    public void emptyLibraryShowsEmptyStateAsksForScanAndRefreshesAfterIt() throws Exception {
        MainActivity main = library();
        ArtistListFragment tab = tab(main, 1);
        assertEquals(View.VISIBLE, tab.noDataText.getVisibility());
        assertEquals("No artists", tab.noDataText.getText().toString());
        assertEquals(View.VISIBLE, tab.noDataImage.getVisibility());
        String storage = Environment.getExternalStorageDirectory().getPath();
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(storage));

        // The scanner finds a song and says so.
        File song = TestMedia.mp3(folder.getRoot(), "new.mp3", 1, "Fig", "Kim", "K1", "Jazz");
        MainActivity.mediaScanCallback.onScanCompleted(song.getPath(), MediaLibrary.add(app, song));
        ShadowLooper.idleMainLooper();
        assertEquals("[Kim]", artists(tab));
        assertEquals(View.GONE, tab.noDataText.getVisibility());
    }
}
