/*
 * Robolectric tests for the search screen and the main menu, run against four tagged MP3 files in
 * a temporary folder. Each test starts from setUp, which builds the media library and one real
 * PlaybackService. Every bind to that service returns this same instance, so the test can check
 * what a tap in an activity did to playback. The helpers search and titles are meant to be used
 * together: search types a query and runs the main looper, then titles reads the rows the results
 * list laid out. The playlist test also uses picker to reach dialogs by fragment tag and members
 * to read a playlist back from MediaStore.
 */
package audio.music.mp3player.musicplayer;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.Menu;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import audio.music.mp3player.musicplayer.activities.EqualizerActivity;
import audio.music.mp3player.musicplayer.activities.PlaybackActivity;
import audio.music.mp3player.musicplayer.activities.PreferencesActivity;
import audio.music.mp3player.musicplayer.activities.SearchActivity;
import audio.music.mp3player.musicplayer.host.MediaLibrary;
import audio.music.mp3player.musicplayer.model.Song;
import unnamed.PlaybackHolder;
import unnamed.PlaylistStore;
import unnamed.SleepTimerDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    Application app;
    File dir;
    PlaybackService service;

    /**
     * Of the four songs, "RAIN" matches one title, one artist and one album, and nothing in the
     * Zed, Gamma, Green, Jazz file. That gives the title, artist and album tests one song each,
     * plus one song that must never match.
     */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        dir = tmp.newFolder();
        TestMedia.mp3(dir, "a.mp3", 10, "Rain Song", "Alpha", "Blue", "Rock");
        TestMedia.mp3(dir, "b.mp3", 10, "Sunny", "Rainbow Band", "Gold", "Pop");
        TestMedia.mp3(dir, "c.mp3", 10, "Other", "Beta", "Rainy Days", "Pop");
        TestMedia.mp3(dir, "d.mp3", 10, "Zed", "Gamma", "Green", "Jazz");
        MediaLibrary.setUp(app, dir);
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                new NotificationChannel("mp3_musicplayer_v6_api26_id", "playback", NotificationManager.IMPORTANCE_LOW));
        // The notification channel is created before the service, so the channel already exists
        // when the service is created.
        service = Robolectric.buildService(PlaybackService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, PlaybackService.class), service.onBind(null));
        // PlaybackHolder.service is static and outlives a test, so it is cleared here and
        // activities must bind afresh to this test's service.
        PlaybackHolder.service = null;
    }

    /**
     * Setting the text alone only queues the filtering; idling the main looper runs it, so the
     * returned activity already shows its results.
     */
    SearchActivity search(String query) {
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.search_query)).setText(query);
        ShadowLooper.idleMainLooper();
        return a;
    }

    /**
     * Only rows that are attached children are read, so the list reflects what the RecyclerView
     * laid out, in display order.
     */
    static List<String> titles(SearchActivity a) {
        RecyclerView list = a.findViewById(R.id.search_results);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.song_title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void queryListsSongsMatchingTitleArtistOrAlbumAndATapPlaysThem() {
        // The query is upper case and the titles come back sorted: Other matches by its album
        // "Rainy Days", Rain Song by its title and Sunny by its artist "Rainbow Band".
        SearchActivity a = search("RAIN");
        assertEquals(List.of("Other", "Rain Song", "Sunny"), titles(a));
        assertEquals(View.GONE, a.findViewById(R.id.search_empty).getVisibility());
        RecyclerView list = a.findViewById(R.id.search_results);
        // Row 2 is Sunny. The queue of 3 shows that the tap queued the whole result list and
        // started at the tapped song.
        list.getChildAt(2).performClick();
        assertEquals("Sunny", service.getCurrentSong().getTitle());
        assertEquals(3, service.getQueue().size());
    }

    @Test
    public void resultGoesToAChosenOrANewPlaylist() {
        PlaylistStore store = PlaylistStore.getInstance(app);
        long road = store.createPlaylist("Road");
        SearchActivity a = search("sunny");
        RecyclerView list = a.findViewById(R.id.search_results);
        list.getChildAt(0).findViewById(R.id.song_menu).performClick();
        ShadowLooper.idleMainLooper();
        // The dialog's list is measured and laid out by hand so that it creates its rows;
        // otherwise getChildAt(0) would have no playlist row to click.
        RecyclerView playlists = picker(a, "choose_playlist").findViewById(R.id.recycler_view);
        playlists.measure(0, 0);
        playlists.layout(0, 0, 100, 1000);
        playlists.getChildAt(0).performClick();
        assertEquals(List.of("Sunny"), members(road));

        // The second pass opens the same row menu but chooses new_playlist, which shows a
        // create_playlist dialog; naming it "Mix" must both create the playlist and add the song
        // to it.
        list.getChildAt(0).findViewById(R.id.song_menu).performClick();
        ShadowLooper.idleMainLooper();
        picker(a, "choose_playlist").findViewById(R.id.new_playlist).performClick();
        ShadowLooper.idleMainLooper();
        android.app.Dialog create = picker(a, "create_playlist");
        ((EditText) create.findViewById(R.id.playlist_name)).setText("Mix");
        create.findViewById(R.id.action_ok).performClick();
        assertEquals("Mix", store.getNewestPlaylist().getName());
        assertEquals(List.of("Sunny"), members(store.getNewestPlaylist().getId()));
    }

    static android.app.Dialog picker(SearchActivity a, String tag) {
        return ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /**
     * Reads a playlist's members through SongLoader, using "audio_id" as the id column of the
     * members URI, and returns their titles in loader order.
     */
    List<String> members(long playlist) {
        Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlist);
        List<String> titles = new ArrayList<>();
        for (Song song : new unnamed.SongLoader(app, null).getSongs(uri, "audio_id", null, null)) titles.add(song.getTitle());
        return titles;
    }

    @Test
    public void nonMatchingQueryShowsTheEmptyView() {
        SearchActivity a = search("nothing");
        assertEquals(View.VISIBLE, a.findViewById(R.id.search_empty).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.search_results).getVisibility());
    }

    @Test
    public void cutFileReloadsTheSongsAndSearchesAgain() throws Exception {
        SearchActivity a = search("rain");
        // The new file is added to the library and then the CUT_FILE broadcast is sent, so the
        // open activity reloads and reruns "rain". "Rain Cut" then sorts between Other and Rain
        // Song.
        MediaLibrary.add(app, TestMedia.mp3(dir, "e.mp3", 5, "Rain Cut", "Alpha", "Blue", "Rock"));
        a.sendBroadcast(new Intent("com.music.mp3player.musicplayer.CUT_FILE"));
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("Other", "Rain Cut", "Rain Song", "Sunny"), titles(a));
    }

    @Test
    public void mainMenuOpensEveryScreenAndTheSleepTimer() {
        // The permission is granted first so MainActivity sets up without the storage prompt that
        // StartTest checks.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        Menu menu = ((android.support.v7.widget.Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        // items and screens are paired by index; the null for action_sleep_timer means that item
        // starts no activity and opens a SleepTimerDialog instead.
        int[] items = {R.id.action_search, R.id.action_now_playing, R.id.action_cutter, R.id.action_equalizer,
                R.id.action_streams, R.id.action_sleep_timer, R.id.action_settings, R.id.action_about};
        Class<?>[] screens = {SearchActivity.class, PlaybackActivity.class, ChooseSongActivity.class,
                EqualizerActivity.class, PlayUrlActivity.class, null, PreferencesActivity.class, AboutUsActivity.class};
        for (int i = 0; i < items.length; i++) {
            assertTrue(main.onOptionsItemSelected(menu.findItem(items[i])));
            // getNextStartedActivity consumes the intent, so each pass sees only the activity
            // started by its own menu item.
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i] == null ? null : screens[i].getName(),
                    started == null ? null : started.getComponent().getClassName());
        }
        assertTrue(ShadowDialog.getLatestDialog() instanceof SleepTimerDialog);
    }
}
