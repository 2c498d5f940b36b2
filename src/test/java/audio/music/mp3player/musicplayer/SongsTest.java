/*
 * Robolectric tests for the songs tab in MainActivity and each action in a song's row menu. setUp
 * makes two tagged MP3s and an untagged WAV and binds one PlaybackService. It then waits until the
 * tab has loaded all three songs and the holder points at that service, because loading and
 * binding finish off the test thread. Tests act through menu, which clicks a row's menu button and
 * picks an item. They read results with shown, dialog, shownDialog and members. waitFor is the
 * shared polling step: it keeps running the main looper until a condition holds or about five
 * seconds pass. Rows are indexes into tab.songs in display order, so id and path follow any
 * re-sort.
 */
package audio.music.mp3player.musicplayer;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import audio.music.mp3player.musicplayer.activities.RingtoneEditActivity;
import audio.music.mp3player.musicplayer.host.MediaLibrary;
import audio.music.mp3player.musicplayer.model.Song;
import unnamed.PlaybackHolder;
import unnamed.PlaylistStore;
import unnamed.SongLoader;
import unnamed.SongStore;
import unnamed.SongsFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SongsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    Application app;
    MainActivity activity;
    SongsFragment tab;
    PlaybackService service;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        File dir = folder.getRoot();
        TestMedia.mp3(dir, "a.mp3", 1, "Apple", "Amy", "A1", "Pop");
        TestMedia.mp3(dir, "b.mp3", 1, "Banana", "Bob", "B1", "Rock");
        // The WAV has no tags, so the list shows it under its file name without the extension,
        // "c", sorted after Apple and Banana.
        TestMedia.wav(dir, "c.wav", 1);
        MediaLibrary.setUp(app, dir);
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        service = Robolectric.buildService(PlaybackService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlaybackService.class), service.onBind(null));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        tab = (SongsFragment) activity.tabs.get(0);
        waitFor(() -> tab.songs.size() == 3 && PlaybackHolder.service == service);
    }

    @After
    public void tearDown() {
        // The holder is static, so it is cleared to keep this test's service out of the next test.
        PlaybackHolder.service = null;
    }

    /**
     * Polls up to 500 times, sleeping 10 ms and draining the main looper between checks, then
     * asserts the condition. A condition that never holds fails after about five seconds and does
     * not hang.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * populateItems makes the ListView create its child rows from the adapter; without it
     * getChildCount can be 0.
     */
    List<String> shown() {
        shadowOf(tab.listView).populateItems();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tab.listView.getChildCount(); i++) {
            titles.add(text(tab.listView.getChildAt(i).findViewById(R.id.song_title)));
        }
        return titles;
    }

    static String text(Object view) {
        return ((TextView) view).getText().toString();
    }

    // Opens the row's menu and picks the item, as a user does.
    void menu(int row, int item) {
        shadowOf(tab.listView).populateItems();
        tab.listView.getChildAt(row).findViewById(R.id.song_menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    // The dialog the menu action shows once the list has reloaded.
    static Dialog shownDialog(Dialog before) throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() != before);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The looper is idled first so a fragment commit posted by the last click has run before the
     * tag is looked up.
     */
    Dialog dialog(String tag) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /**
     * Returns member ids, not titles, so the checks compare against tab.songs ids.
     */
    List<Long> members(long playlist) {
        List<Long> ids = new ArrayList<>();
        Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlist);
        for (Song song : new SongLoader(app, null).getSongs(uri, "audio_id", null, null)) ids.add(song.getId());
        return ids;
    }

    long id(int row) {
        return tab.songs.get(row).getId();
    }

    String path(int row) {
        return tab.songs.get(row).getPath();
    }

    @Test
    public void tabListsEverySong() {
        assertEquals(List.of("Apple", "Banana", "c"), shown());
    }

    @Test
    public void tapPlaysTheListFromThereAndMenuQueuesASong() throws Exception {
        // Row 1 is Banana; the queue equals the whole tab list, so the tap queues everything and
        // starts at the tapped row.
        shadowOf(tab.listView).performItemClick(1);
        waitFor(() -> service.isPlaying());
        assertEquals("Banana", service.getCurrentSong().getTitle());
        assertEquals(tab.songs, service.getQueue());
        // The tap is spent: a later reload (the tab showing again) does not play it again.
        service.stop();
        List<Song> before = tab.songs;
        // The reload swaps in a new list object, which is what the wait below watches for.
        SongsFragment.reloadSongs(tab, tab.dataSource, null);
        waitFor(() -> tab.songs != before);
        assertFalse(service.isActive());
        menu(0, R.id.action_add_to_queue);
        // The queue from the tap survives stop, so adding Apple makes it 3 + 1 = 4 with Apple
        // last.
        waitFor(() -> service.getQueue().size() == 4);
        assertEquals("Apple", service.getQueue().get(3).getTitle());
        assertEquals("Apple " + activity.getString(R.string.add_to_nowplaying_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playlistChosenOrMadeGetsTheSong() throws Exception {
        PlaylistStore store = PlaylistStore.getInstance(app);
        long road = store.createPlaylist("Road");
        menu(1, R.id.action_add_to_playlist);
        RecyclerView list = dialog("choose_playlist").findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 100, 1000);
        assertEquals("Road", text(list.getChildAt(0)));
        list.getChildAt(0).performClick();
        assertEquals(List.of(id(1)), members(road));

        menu(0, R.id.action_add_to_playlist);
        dialog("choose_playlist").findViewById(R.id.new_playlist).performClick();
        Dialog create = dialog("create_playlist");
        EditText name = create.findViewById(R.id.playlist_name);
        // "  " is rejected as empty, so names are trimmed before the check; "Road" is rejected as
        // a duplicate; " Mix " passes and closes the dialog.
        name.setText("  ");
        create.findViewById(R.id.action_ok).performClick();
        assertEquals(activity.getString(R.string.playlistNameEmpty), name.getError());
        name.setText("Road");
        create.findViewById(R.id.action_ok).performClick();
        assertEquals(activity.getString(R.string.playlistNameExist), name.getError());
        name.setText(" Mix ");
        create.findViewById(R.id.action_ok).performClick();
        assertFalse(create.isShowing());
        assertEquals(List.of(id(0)), members(store.getNewestPlaylist().getId()));

        // The options menu adds the whole list.
        shadowOf(activity).clickMenuItem(R.id.action_add_all_to_playlist);
        dialog("choose_playlist").findViewById(R.id.new_playlist).performClick();
        create = dialog("create_playlist");
        ((EditText) create.findViewById(R.id.playlist_name)).setText("All");
        create.findViewById(R.id.action_ok).performClick();
        assertEquals(List.of(id(0), id(1), id(2)), members(store.getNewestPlaylist().getId()));
    }

    @Test
    public void favouriteIsStored() throws Exception {
        // Row 2 is the WAV; only its path is stored, and row 0's path is checked to be absent.
        menu(2, R.id.action_add_to_favourites);
        waitFor(() -> SongStore.containsPath(app, path(2)));
        assertFalse(SongStore.containsPath(app, path(0)));
    }

    @Test
    public void tagsAreWrittenToTheFileAndTheList() throws Exception {
        menu(0, R.id.action_edit_tags);
        Dialog editor = shownDialog(null);
        EditText title = editor.findViewById(R.id.edit_title);
        EditText genre = editor.findViewById(R.id.edit_genre);
        assertEquals("Apple", text(title));
        assertEquals("Pop", text(genre));
        title.setText("Zucchini");
        genre.setText("Jazz");
        editor.findViewById(R.id.action_ok).performClick();
        // Renaming Apple to Zucchini re-sorts it to the end, so after the reload path(2) is the
        // edited file read back below.
        waitFor(() -> shown().equals(List.of("Banana", "c", "Zucchini")));
        Tag tag = AudioFileIO.read(new File(path(2))).getTag();
        assertEquals("Zucchini", tag.getFirst(FieldKey.TITLE));
        assertEquals("Jazz", tag.getFirst(FieldKey.GENRE));
        // The edit is announced by the EDIT_TAGS broadcast, the first one the app sent in this
        // test.
        assertEquals("com.music.mp3player.musicplayer.EDIT_TAGS", shadowOf(app).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void unreadableFileIsRefused() throws Exception {
        // The WAV's contents are replaced, so the tag editor still opens, but saving fails and
        // only a not_support_change toast appears.
        Files.write(new File(path(2)).toPath(), new byte[64]);
        menu(2, R.id.action_edit_tags);
        shownDialog(null).findViewById(R.id.action_ok).performClick();
        waitFor(() -> activity.getString(R.string.not_support_change).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void ringtoneIsSetOnlyWhenSettingsMayBeWritten() throws Exception {
        AppOpsManager ops = app.getSystemService(AppOpsManager.class);
        // With WRITE_SETTINGS denied, the action opens the system write-settings screen and leaves
        // the ringtone unchanged. After the mode is allowed, the same action sets the ringtone to
        // the song's MediaStore URI.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        Uri song = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id(1));
        menu(1, R.id.action_set_as_default_ringtone);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(song.equals(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE)));

        shadowOf(ops).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        menu(1, R.id.action_set_as_default_ringtone);
        waitFor(() -> song.equals(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE)));
    }

    @Test
    public void songIsDeletedAfterConfirming() throws Exception {
        File file = new File(path(1));
        menu(1, R.id.action_delete);
        // The message quotes the song title. Cancel keeps the file; the second confirm is awaited
        // as a new dialog, distinct from the first one.
        Dialog confirm = shownDialog(null);
        assertEquals(activity.getString(R.string.delete_song_content) + " \"Banana\"?", text(confirm.findViewById(R.id.content)));
        confirm.findViewById(R.id.action_cancel).performClick();
        assertTrue(file.exists());

        menu(1, R.id.action_delete);
        shownDialog(confirm).findViewById(R.id.action_ok).performClick();
        waitFor(() -> shown().equals(List.of("Apple", "c")));
        assertFalse(file.exists());
    }

    @Test
    public void cutOpensTheEditorOnTheSong() throws Exception {
        menu(2, R.id.action_edit_song);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        // The editor gets the file path as the intent data, not a content URI.
        assertEquals(path(2), edit.getData().toString());
        assertEquals(RingtoneEditActivity.class.getName(), edit.getComponent().getClassName());
    }

    @Test
    public void shareSendsTheSongsFile() {
        menu(0, R.id.action_navigation_item_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared stream is the MediaStore content URI built from the song's id.
        assertEquals(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id(0)), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void propertiesShowTheSong() {
        menu(0, R.id.action_navigation_item_properties);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Apple", text(dialog.findViewById(R.id.tv_song_name)));
        assertEquals(path(0), text(dialog.findViewById(R.id.tv_location)));
        // The size is whole kilobytes by integer division, for example 2047 bytes shows "1 KB".
        assertEquals(new File(path(0)).length() / 1024 + " KB", text(dialog.findViewById(R.id.tv_file_size)));
    }
}
