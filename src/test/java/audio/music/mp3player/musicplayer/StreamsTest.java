/*
 * Robolectric tests of PlayUrlActivity's network streams: adding one through the menu dialog with
 * its URL check, listing, sorting, removing, and playing through MediaPlayer. Each test gets a
 * fresh activity and a MockWebServer started in setUp, and that server's port goes into every
 * stream URL. The helpers drive the screen as a user would and read back both the shown list and
 * streamDatabase, so a test can check that the two agree. Playback outcomes come from what each
 * test registers with ShadowMediaPlayer for a URL before the stream is clicked.
 */
package audio.music.mp3player.musicplayer;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;
import unnamed.StreamItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StreamsTest {

    MockWebServer server = new MockWebServer();
    PlayUrlActivity activity;

    @Before
    public void setUp() throws Exception {
        server.start();
        // setup() runs create, start and resume, so the menu, list and buttons exist before a test
        // touches them.
        activity = Robolectric.buildActivity(PlayUrlActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    // A URL on this machine's server, as MediaPlayer would be given it.
    String url(String path) {
        return "http://127.0.0.1:" + server.getPort() + path;
    }

    Dialog add(String url, String name) {
        shadowOf(activity).clickMenuItem(R.id.action_add_stream);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.url_text)).setText(url);
        ((EditText) dialog.findViewById(R.id.name_text)).setText(name);
        // The dialog is returned whether open or closed; rejected input leaves it showing.
        dialog.findViewById(R.id.add_button).performClick();
        return dialog;
    }

    View row(int position) {
        // populateItems makes the list build its rows from the adapter, so getChildAt has a row to
        // return; it runs on every call, so the rows follow the latest changes.
        shadowOf(activity.streamListView).populateItems();
        return activity.streamListView.getChildAt(position);
    }

    List<String> shown() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < activity.streamAdapter.getCount(); i++) {
            names.add(((TextView) row(i).findViewById(R.id.stream_name)).getText().toString());
        }
        return names;
    }

    List<String> stored() {
        List<String> urls = new ArrayList<>();
        for (StreamItem item : activity.streamDatabase.getAllStreams()) urls.add(item.url + " " + item.name);
        return urls;
    }

    @Test
    public void streamIsCheckedAddedListedAndRemoved() {
        // Text with no scheme must set the invalid_url error on the URL field and leave the dialog
        // open.
        Dialog dialog = add("not a url", "Radio");
        assertEquals(activity.getString(R.string.invalid_url), ((EditText) dialog.findViewById(R.id.url_text)).getError());
        assertTrue(dialog.isShowing());
        // An ftp address is refused too; only the open dialog is checked here, not the error text.
        dialog = add("ftp://127.0.0.1/radio.mp3", "Radio");
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.cancel_button).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(0, stored().size());

        // An empty name is stored and shown as "Unknown stream", and a valid add closes the
        // dialog.
        dialog = add(url("/one.mp3"), "");
        assertFalse(dialog.isShowing());
        add(url("/two.mp3"), "Two");
        assertEquals(List.of(url("/one.mp3") + " Unknown stream", url("/two.mp3") + " Two"), stored());
        assertEquals(List.of("Unknown stream", "Two"), shown());
        assertEquals(1, activity.streamAdapter.selectedPosition); // the new stream is selected

        row(1).performLongClick();
        assertEquals(url("/two.mp3"), ShadowToast.getTextOfLatestToast());

        row(0).findViewById(R.id.stream_remove).performClick();
        assertEquals(List.of("Two"), shown());
        // The second removal runs with removeByPath set and must still leave both storage and the
        // list empty.
        activity.removeByPath = true;
        row(0).findViewById(R.id.stream_remove).performClick();
        assertEquals(0, stored().size());
        assertEquals(0, activity.streamListView.getCount());
    }

    @Test
    public void sortMenuTogglesNameOrderAndAddedOrder() {
        add(url("/c"), "charlie");
        add(url("/a"), "Alpha");
        add(url("/b"), "bravo");
        // The options are loaded into a PopupMenu's Menu so that the sort item can be fired
        // directly by its id.
        Menu menu = new PopupMenu(activity, activity.streamListView).getMenu();
        activity.onCreateOptionsMenu(menu);
        menu.performIdentifierAction(R.id.action_sort_streams, 0);
        assertEquals(List.of("Alpha", "bravo", "charlie"), shown());
        add(url("/d"), "delta"); // a stream added while sorted keeps the list sorted
        assertEquals(List.of("Alpha", "bravo", "charlie", "delta"), shown());
        menu.performIdentifierAction(R.id.action_sort_streams, 0);
        // A second toggle restores the added order: charlie, Alpha, bravo from the first adds,
        // then delta.
        assertEquals(List.of("charlie", "Alpha", "bravo", "delta"), shown());
    }

    @Test
    public void streamPlaysFromLocalServerAndStops() {
        // The stream is 60000 ms long and takes 300 ms to prepare, so the progress dialog stays up
        // until the main looper is idled for those 300 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url("/live.mp3")), new ShadowMediaPlayer.MediaInfo(60000, 300));
        add(url("/live.mp3"), "Live");
        row(0).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertFalse(progress.isShowing());
        assertTrue(activity.player.isPlaying());
        assertEquals(DataSource.toDataSource(url("/live.mp3")), shadowOf(activity.player).getDataSource());
        assertFalse(activity.playButton.isEnabled());

        activity.stopButton.performClick();
        // Stopping must release the player to null and disable stop; play then restarts the same
        // stream and needs another 300 ms.
        assertNull(activity.player);
        assertFalse(activity.stopButton.isEnabled());
        activity.playButton.performClick(); // plays the same stream again
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertTrue(activity.player.isPlaying());
        assertTrue(activity.stopButton.isEnabled());
    }

    @Test
    public void playbackErrorAndRefusedSourceCloseTheDialogAndDisableButtons() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url("/down.mp3")), new ShadowMediaPlayer.MediaInfo(60000, 300));
        // setDataSource on this URL throws IOException("refused") instead of preparing.
        ShadowMediaPlayer.addException(DataSource.toDataSource(url("/refused.mp3")), new IOException("refused"));
        add(url("/down.mp3"), "Down");
        add(url("/refused.mp3"), "Refused");

        row(0).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        // Simulates the server dying mid-prepare; the dialog must close, progressDialog must be
        // cleared to null and stop must be disabled.
        shadowOf(activity.player).invokeErrorListener(MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);
        assertFalse(progress.isShowing());
        assertNull(activity.progressDialog);
        assertFalse(activity.stopButton.isEnabled());

        // Stop is re-enabled first so the assertions below show that the refused source disables
        // it by itself.
        activity.stopButton.setEnabled(true);
        row(1).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(activity.player);
        assertFalse(activity.playButton.isEnabled());
        assertFalse(activity.stopButton.isEnabled());
    }
}
