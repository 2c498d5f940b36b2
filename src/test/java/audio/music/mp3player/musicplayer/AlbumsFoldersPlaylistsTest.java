/*
 * Robolectric UI tests of MainActivity's albums, folders and playlists screens, run against three
 * tagged MP3s under external storage's Music folder: Apple and Banana in album A1 by Amy, and
 * Cherry in the Sub folder as album B1 by Bob. setUp binds a real PlaybackService into the app and
 * opens the activity. The activity is ready once PlaybackHolder holds the service, and tearDown
 * clears that static so the next test waits again. The helpers select a tab, fetch the pushed
 * fragment, click popup items, lay out a RecyclerView to read its row texts, and query an album's
 * songs by name.
 */
package audio.music.mp3player.musicplayer;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import audio.music.mp3player.musicplayer.activities.MusicPicker;
import audio.music.mp3player.musicplayer.host.MediaLibrary;
import audio.music.mp3player.musicplayer.model.Song;
import unnamed.AlbumListFragment;
import unnamed.ArtworkUtils;
import unnamed.BaseListFragment;
import unnamed.FolderAdapter;
import unnamed.FoldersFragment;
import unnamed.PlaybackHolder;
import unnamed.PlaylistStore;
import unnamed.PlaylistsFragment;
import unnamed.SongLoader;
import unnamed.SongStore;

import static audio.music.mp3player.musicplayer.SongsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlbumsFoldersPlaylistsTest {
    Application app;
    MainActivity activity;
    PlaybackService service;
    File music;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The files live under external storage so that the folders tab lists Music as its only
        // top folder, as the folder test checks.
        music = new File(Environment.getExternalStorageDirectory(), "Music");
        new File(music, "Sub").mkdirs();
        TestMedia.mp3(music, "a.mp3", 1, "Apple", "Amy", "A1", "Pop");
        TestMedia.mp3(music, "b.mp3", 1, "Banana", "Amy", "A1", "Pop");
        TestMedia.mp3(new File(music, "Sub"), "c.mp3", 1, "Cherry", "Bob", "B1", "Rock");
        MediaLibrary.setUp(app, music);
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        service = Robolectric.buildService(PlaybackService.class).create().get();
        // Binding to PlaybackService in this app returns this service's binder, so the activity
        // and the tests share one instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlaybackService.class), service.onBind(null));
        activity = open(new Intent());
    }

    MainActivity open(Intent intent) throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent.setClass(app, MainActivity.class)).setup().get();
        // The service connection arrives asynchronously, so every opened activity waits until
        // PlaybackHolder.service is set.
        waitFor(() -> PlaybackHolder.service != null);
        return main;
    }

    @After
    public void tearDown() {
        PlaybackHolder.service = null;
    }

    RecyclerView tab(Class<?> type) {
        // Finds the first tab of the given type; if there is none, the index runs past the list
        // and get throws.
        int i = 0;
        while (!type.isInstance(activity.tabs.get(i))) i++;
        activity.pager.setCurrentItem(i);
        // Idling runs the pending page change so that the tab's view exists before it is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return (RecyclerView) activity.tabs.get(i).getView();
    }

    BaseListFragment top(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment in R.id.container is the one an open action pushed, such as an album or
        // playlist song list.
        return (BaseListFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static void menu(View button, int item) {
        button.performClick();
        // Takes the popup that the click created and calls its item listener directly, as a tap on
        // that item would.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    static List<String> rows(RecyclerView list, int textId) {
        // Measuring and laying out 2000 px of height makes the RecyclerView bind its rows as child
        // views; rows beyond that height would not be read.
        list.measure(0, 0);
        list.layout(0, 0, 100, 2000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(SongsTest.text(list.getChildAt(i).findViewById(textId)));
        }
        return texts;
    }

    List<Song> album(String name) {
        // Songs whose album equals name, in _id order.
        return new SongLoader(app, null).getSongs(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_id", "album = ?", new String[]{name});
    }

    static Dialog dialog(MainActivity main, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        // Idling first lets the DialogFragment's transaction commit, so findFragmentByTag finds
        // it.
        return ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    static Dialog editAlbum(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.action_edit_album);
        return dialog(main, "edit_album");
    }

    @Test
    public void openAlbumShowsItsSongsAndEditsThem() throws Exception {
        // The open_album extra with A1's album id pushes that album's song list on start.
        MainActivity main = open(new Intent().putExtra("open_tab", "open_album").putExtra("_id", album("A1").get(0).getAlbumId()));
        BaseListFragment shown = top(main);
        assertEquals("A1", shown.toolbar.getTitle());
        assertEquals(List.of("Apple", "Banana"), rows(shown.recyclerView, R.id.song_title));
        Dialog dialog = editAlbum(main);
        EditText title = dialog.findViewById(R.id.title);
        // A title of only a space gets the empty-title error; next, B1, another album's name, gets
        // the name-exists error.
        title.setText(" ");
        dialog.findViewById(R.id.action_ok).performClick();
        assertEquals(main.getString(R.string.title_edit_tag_empty), title.getError());
        title.setText("B1");
        dialog.findViewById(R.id.action_ok).performClick();
        assertEquals(main.getString(R.string.name_is_exist), title.getError());

        // The picked cover is a row of the images table.
        ContentValues image = new ContentValues();
        // The _data path given to this image row is what the album's art path must equal after
        // saving.
        image.put("_data", "/covers/autumn.png");
        Uri picked = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        dialog.findViewById(R.id.action_edit_cover).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        // Returns the picked image's URI as the pick intent's result, as an image picker would.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

        // The valid title and year below close the dialog. They rewrite the album tag and year in
        // the files, the media-store year and art path, and the open screen's title.
        title.setText("Autumn");
        ((EditText) dialog.findViewById(R.id.year)).setText("1999");
        dialog.findViewById(R.id.action_ok).performClick();
        assertFalse(dialog.isShowing());
        List<Song> songs = album("Autumn");
        assertEquals(2, songs.size());
        Tag tag = AudioFileIO.read(new File(songs.get(1).getPath())).getTag();
        assertEquals("Autumn", tag.getFirst(FieldKey.ALBUM));
        assertEquals("1999", tag.getFirst(FieldKey.YEAR));
        // The media store now holds the year as the number 1999.
        assertEquals(1999, new SongLoader(app, null).getColumn(songs.get(0).getId(), "year"));
        assertEquals("/covers/autumn.png", ArtworkUtils.getArtworkPath(app, songs.get(0).getAlbumId()));
        assertEquals("Autumn", shown.toolbar.getTitle());
        // The same two songs are still listed, now under Autumn.
        assertEquals(List.of("Apple", "Banana"), rows(shown.recyclerView, R.id.song_title));
    }

    @Test
    public void unknownAlbumCannotBeEdited() throws Exception {
        // Album id 999 matches no album, so the edit dialog shows the cannot-edit message, and
        // Cancel closes it.
        MainActivity main = open(new Intent().putExtra("open_tab", "open_album").putExtra("_id", 999L));
        Dialog dialog = editAlbum(main);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_message_cannot_edit).getVisibility());
        dialog.findViewById(R.id.action_cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void albumsTabOpensAnAlbum() throws Exception {
        RecyclerView list = tab(AlbumListFragment.class);
        // Albums are listed by name, A1 then B1; clicking the second row pushes B1's list with its
        // one song.
        assertEquals(List.of("A1", "B1"), rows(list, android.R.id.text1));
        list.getChildAt(1).performClick();
        assertEquals(List.of("Cherry"), rows(top(activity).recyclerView, R.id.song_title));
    }

    @Test
    public void folderOpensPlaysAndItsPopupActs() throws Exception {
        RecyclerView list = tab(FoldersFragment.class);
        assertEquals(List.of("Music"), rows(list, R.id.folder_name));
        list.getChildAt(0).performClick();
        // Inside Music the rows are the parent entry "..", the Sub folder, then the files.
        assertEquals(List.of("..", "Sub", "a.mp3", "b.mp3"), rows(list, R.id.folder_name));
        // Clicking b.mp3 plays Banana with a queue of 3, which is every song under Music including
        // Sub.
        list.getChildAt(3).performClick();
        waitFor(() -> service.isPlaying());
        assertEquals("Banana", service.getCurrentSong().getTitle());
        assertEquals(3, service.getQueue().size());

        // A folder's menu: no file actions, one at a time, Play plays all under it.
        View folderMenu = list.getChildAt(1).findViewById(R.id.folder_menu);
        folderMenu.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertNull(popup.getMenu().findItem(R.id.action_add_to_queue));
        folderMenu.performClick();
        assertSame(popup, ShadowPopupMenu.getLatestPopupMenu());
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.action_play));
        // Play on Sub starts Cherry, the only song under that folder.
        waitFor(() -> "Cherry".equals(service.getCurrentSong().getTitle()));
        popup.dismiss();
        assertTrue(((FolderAdapter) list.getAdapter()).menuReady);

        // The queue size of 2 shows that Play on Sub left only Cherry queued, and Add to queue on
        // a.mp3 appended Apple after it.
        menu(list.getChildAt(2).findViewById(R.id.folder_menu), R.id.action_add_to_queue);
        waitFor(() -> service.getQueue().size() == 2);
        assertEquals("Apple", service.getQueue().get(1).getTitle());
        // Row 0 is "..", so clicking it goes back up to the top list.
        list.getChildAt(0).performClick();
        assertEquals(List.of("Music"), rows(list, R.id.folder_name));
    }

    @Test
    public void playlistRenamedFilledAndPlayed() throws Exception {
        // Created before the tab opens, so the list is Favourites first, then Road.
        PlaylistStore.getInstance(app).createPlaylist("Road");
        RecyclerView list = tab(PlaylistsFragment.class);
        assertEquals(List.of(app.getString(R.string.favourites), "Road"), rows(list, R.id.song_title));
        menu(list.getChildAt(1).findViewById(R.id.song_menu), R.id.action_rename);
        Dialog rename = dialog(activity, "rename_playlist");
        EditText name = rename.findViewById(R.id.playlist_name);
        name.setText("Trip");
        rename.findViewById(R.id.action_ok).performClick();
        // The rename shows in the list at once, without reopening the tab.
        assertEquals(List.of(app.getString(R.string.favourites), "Trip"), rows(list, R.id.song_title));

        list.getChildAt(1).performClick();
        BaseListFragment shown = top(activity);
        assertEquals("Trip", shown.toolbar.getTitle());
        shadowOf(activity).clickMenuItem(R.id.action_add_songs);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        MusicPicker picker = Robolectric.buildActivity(MusicPicker.class, pick).setup().get();
        ListView songs = picker.findViewById(R.id.list_songs);
        shadowOf(songs).populateItems();
        // Clicks rows 0, 2, 0, 1, so row 0 is checked and then unchecked, leaving rows 1 and 2
        // picked, which the playlist then lists as Banana and Cherry.
        for (int row : new int[]{0, 2, 0, 1}) songs.getChildAt(row).findViewById(R.id.check_box).performClick();
        picker.findViewById(R.id.action_ok).performClick();
        // The picker's result code and intent are delivered back to the activity for the pick
        // request it started.
        shadowOf(activity).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(List.of("Banana", "Cherry"), rows(shown.recyclerView, R.id.song_title));

        // Back on the playlists tab, Play on Trip queues its songs, and Cherry as the second entry
        // shows the playlist's order is kept.
        activity.getSupportFragmentManager().popBackStackImmediate();
        menu(list.getChildAt(1).findViewById(R.id.song_menu), R.id.action_play);
        waitFor(() -> service.isPlaying());
        assertEquals("Cherry", service.getQueue().get(1).getTitle());
    }

    @Test
    public void favouritesListedAndPlayed() throws Exception {
        // Saving B1's only song puts Cherry into Favourites.
        SongStore.addSong(app, album("B1").get(0));
        RecyclerView list = tab(PlaylistsFragment.class);
        list.getChildAt(0).findViewById(R.id.song_menu).performClick();
        // The Favourites row's menu has no rename item, unlike a user playlist.
        assertNull(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.action_rename));
        list.getChildAt(0).performClick();
        RecyclerView favourites = top(activity).recyclerView;
        assertEquals(List.of("Cherry"), rows(favourites, R.id.song_title));
        favourites.getChildAt(0).performClick();
        // Clicking the row plays Cherry from the Favourites list.
        waitFor(() -> service.isPlaying() && "Cherry".equals(service.getCurrentSong().getTitle()));
    }
}
