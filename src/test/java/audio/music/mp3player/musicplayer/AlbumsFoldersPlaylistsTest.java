package audio.music.mp3player.musicplayer;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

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
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import audio.music.mp3player.musicplayer.activities.MusicPicker;
import audio.music.mp3player.musicplayer.host.MediaLibrary;
import audio.music.mp3player.musicplayer.model.Song;
import unnamed.AlbumEditDialog;
import unnamed.AlbumInfo2;
import unnamed.AlbumSaveListener;
import unnamed.ArtworkUtils;
import unnamed.FolderAdapter;
import unnamed.FoldersFragment;
import unnamed.PlaybackHolder;
import unnamed.SongUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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
        music = new File(Environment.getExternalStorageDirectory(), "Music");
        File sub = new File(music, "Sub");
        sub.mkdirs();
        TestMedia.mp3(music, "a.mp3", 1, "Apple", "Amy", "A1", "Pop");
        TestMedia.mp3(music, "b.mp3", 1, "Banana", "Amy", "A1", "Pop");
        TestMedia.mp3(sub, "c.mp3", 1, "Cherry", "Bob", "B1", "Rock");
        MediaLibrary.setUp(app, music);
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        service = Robolectric.buildService(PlaybackService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlaybackService.class), service.onBind(null));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> PlaybackHolder.service == service);
    }

    @After
    public void tearDown() {
        PlaybackHolder.service = null;
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static List<String> rows(RecyclerView list, int textId) {
        list.measure(0, 0);
        list.layout(0, 0, 100, 2000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    List<Song> album(String name) {
        return new unnamed.SongLoader(app, null).getSongs(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_id", "album = ?", new String[]{name});
    }

    Dialog editAlbum(long id) {
        AlbumEditDialog dialog = AlbumEditDialog.newInstance(new AlbumInfo2(id, "A1", "Amy", 2001, 2));
        dialog.setListener(new AlbumSaveListener(activity));
        dialog.show(activity.getSupportFragmentManager(), "edit_album");
        shadowOf(Looper.getMainLooper()).idle();
        return dialog.getDialog();
    }

    @Test
    public void albumEditWritesTagsStoreAndCover() throws Exception {
        long albumId = album("A1").get(0).getAlbumId();
        Dialog dialog = editAlbum(albumId);
        EditText title = dialog.findViewById(R.id.title);
        EditText year = dialog.findViewById(R.id.year);
        title.setText(" ");
        dialog.findViewById(R.id.action_ok).performClick();
        assertEquals(activity.getString(R.string.title_edit_tag_empty), title.getError());
        assertTrue(dialog.isShowing());

        // The cover comes from the image picker, as a row of the images table.
        File png = new File(music, "cover.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues image = new ContentValues();
        image.put("_data", png.getPath());
        Uri picked = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        dialog.findViewById(R.id.action_edit_cover).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

        title.setText("Autumn");
        year.setText("1999");
        dialog.findViewById(R.id.action_ok).performClick();
        assertFalse(dialog.isShowing());
        List<Song> songs = album("Autumn");
        assertEquals(2, songs.size());
        Tag tag = AudioFileIO.read(new File(songs.get(1).getPath())).getTag();
        assertEquals("Autumn", tag.getFirst(FieldKey.ALBUM));
        assertEquals("1999", tag.getFirst(FieldKey.YEAR));
        assertEquals("Banana", tag.getFirst(FieldKey.TITLE));
        assertEquals(1999, (int) new unnamed.SongLoader(app, null).getColumn(songs.get(0).getId(), "year"));
        assertEquals(png.getPath(), ArtworkUtils.getArtworkPath(app, songs.get(0).getAlbumId()));
    }

    @Test
    public void albumWithoutIdCannotBeEdited() {
        Dialog dialog = editAlbum(-1);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_message_cannot_edit).getVisibility());
        assertFalse(dialog.findViewById(R.id.title).isEnabled());
        dialog.findViewById(R.id.action_ok).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(2, album("A1").size());
    }

    @Test
    public void folderOpensPlaysAndItsPopupActs() throws Exception {
        activity.pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        FolderAdapter folders = ((FoldersFragment) activity.tabs.get(1)).adapter;
        RecyclerView list = (RecyclerView) activity.tabs.get(1).getView();
        assertEquals(List.of("Music"), rows(list, R.id.folder_name));
        list.getChildAt(0).performClick();
        assertEquals(List.of("..", "Sub", "a.mp3", "b.mp3"), rows(list, R.id.folder_name));
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.folder_menu).getVisibility());
        list.getChildAt(3).performClick();
        waitFor(() -> service.isPlaying());
        assertEquals("Banana", service.getCurrentSong().getTitle());
        assertEquals(3, service.getQueue().size());

        // A folder's menu has no file actions; Play plays what is under it.
        list.getChildAt(1).findViewById(R.id.folder_menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertNull(popup.getMenu().findItem(R.id.action_add_to_queue));
        assertFalse(folders.menuReady);
        list.getChildAt(1).findViewById(R.id.folder_menu).performClick();
        assertTrue(popup == ShadowPopupMenu.getLatestPopupMenu());
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.action_play));
        waitFor(() -> "Cherry".equals(service.getCurrentSong().getTitle()));
        popup.dismiss();
        assertTrue(folders.menuReady);

        list.getChildAt(2).findViewById(R.id.folder_menu).performClick();
        popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.action_add_to_queue));
        waitFor(() -> service.getQueue().size() == 2);
        assertEquals("Apple", service.getQueue().get(1).getTitle());
        list.getChildAt(0).performClick();
        assertEquals(List.of("Music"), rows(list, R.id.folder_name));
    }

    @Test
    public void pickerReturnsTheCheckedSongs() {
        MusicPicker picker = Robolectric.buildActivity(MusicPicker.class).setup().get();
        ListView list = picker.findViewById(R.id.list_songs);
        shadowOf(list).populateItems();
        list.getChildAt(0).findViewById(R.id.check_box).performClick();
        list.getChildAt(2).findViewById(R.id.check_box).performClick();
        list.getChildAt(0).findViewById(R.id.check_box).performClick();
        list.getChildAt(1).findViewById(R.id.check_box).performClick();
        picker.findViewById(R.id.action_ok).performClick();
        assertTrue(picker.isFinishing());
        List<Song> all = SongUtils.loadSongs(app);
        long[] ids = shadowOf(picker).getResultIntent().getLongArrayExtra("song_ids");
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(2, ids.length);
        assertEquals(all.get(1).getId(), ids[0]);
        assertEquals(all.get(2).getId(), ids[1]);
    }
}
