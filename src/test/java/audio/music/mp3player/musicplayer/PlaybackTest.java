/*
 * Exercises PlaybackService through the now-playing screen, the home-screen widget and the
 * notification, using three generated 20-second songs. setUp builds the service and registers its
 * binder with the shadow application, so any binding by the activity reaches this same instance.
 * Tests move time forward with idle on the main looper, which drives the position updates, song
 * ends, sleep timer and delayed self-stop. Widget and notification buttons fire intents that
 * Robolectric only records, so press delivers each one to onStartCommand by hand.
 * PlaybackHolder.service is static and is cleared before each test.
 */
package audio.music.mp3player.musicplayer;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import audio.music.mp3player.musicplayer.activities.PlaybackActivity;
import audio.music.mp3player.musicplayer.custom.SeekArc;
import audio.music.mp3player.musicplayer.custom.dragrecyclerview.DragRecyclerView;
import audio.music.mp3player.musicplayer.host.MediaLibrary;
import audio.music.mp3player.musicplayer.model.Song;
import unnamed.ArtworkUtils;
import unnamed.PlaybackHolder;
import unnamed.PlaybackNotification;
import unnamed.SongStore;
import unnamed.SongUtils;

import static audio.music.mp3player.musicplayer.PlaybackService.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    Application app;
    List<Song> songs;
    PlaybackService service;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        File dir = tmp.newFolder();
        for (int i = 0; i < 3; i++) {
            // All three files are 20 seconds long and differ in title, artist and album, so each
            // song can be told apart by its title.
            TestMedia.mp3(dir, "s" + i + ".mp3", 20, "Song " + i, "Artist " + i, "Album " + i, "Rock");
        }
        MediaLibrary.setUp(app, dir);
        songs = SongUtils.loadSongs(app);
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                new NotificationChannel("mp3_musicplayer_v6_api26_id", "playback", NotificationManager.IMPORTANCE_LOW));
        service = Robolectric.buildService(PlaybackService.class).create().get();
        // Binding to PlaybackService returns this instance's binder, so the activity and the test
        // share one service.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, PlaybackService.class), service.onBind(null));
        // The holder's service is static and is cleared so no service from an earlier test is
        // held.
        PlaybackHolder.service = null;
    }

    PlaybackActivity open() {
        // Playback starts before the activity is built, so the screen opens on Song 0 already
        // playing.
        service.playSongs(songs, 0);
        PlaybackActivity a = Robolectric.buildActivity(PlaybackActivity.class).setup().get();
        idle(0);
        return a;
    }

    /**
     * idle runs the main looper's tasks up to the given number of milliseconds ahead.
     */
    static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void click(PlaybackActivity a, int id) {
        a.findViewById(id).performClick();
        idle(0);
    }

    @Test
    public void nowPlayingShowsTheSongAndFollowsAndSeeksIt() {
        PlaybackActivity a = open();
        assertEquals("Song 0", text(a.rootView, R.id.song_title));
        // Three seconds of looper time advance both playback and the position text to 0:03.
        idle(3000);
        assertEquals("0:03", text(a.rootView, R.id.current_position));
        // A touch at the arc's right edge is a quarter of the song.
        SeekArc arc = a.findViewById(R.id.seek_arc);
        float x = arc.getWidth() - 1, y = arc.getHeight() / 2f;
        arc.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        arc.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        idle(0);
        // A quarter of the 20 s song is 5000 ms, and 100 ms of tolerance allows for where the
        // touch lands.
        assertEquals(5000, service.getPosition(), 100);
        idle(1000);
        // One more second from 5 s shows 0:06.
        assertEquals("0:06", text(a.rootView, R.id.progress_text));
        // A song that cannot open stops playback: the screen shows that song, and Play.
        ShadowMediaPlayer.addException(DataSource.toDataSource(songs.get(1).getPath()), new IOException("unreadable"));
        click(a, R.id.next);
        assertEquals("Song 1", text(a.rootView, R.id.song_title));
        assertEquals(R.drawable.ic_play_small, shadowOf(a.playPauseButton.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void nowPlayingShowsTheSongsAlbumArt() throws Exception {
        File art = tmp.newFile();
        Files.write(art.toPath(), AlbumArtTest.png(50, Color.RED));
        ArtworkUtils.insertAlbumArt(app, songs.get(0).getAlbumId(), art.getPath());
        PlaybackActivity a = open();
        ImageView view = (ImageView) a.artworkView;
        // the art file's bitmap (drawn in rounded corners, blank in legacy graphics); the fallbacks are shapes
        SongsTest.waitFor(() -> view.getDrawable() instanceof BitmapDrawable);
        // The width is the 50 pixels of the art file written above.
        assertEquals(50, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
        click(a, R.id.next);
        // Song 1 has no art, so the view falls back to a drawable that is not a bitmap.
        SongsTest.waitFor(() -> !(view.getDrawable() instanceof BitmapDrawable));
    }

    @Test
    public void controlsDriveTheService() {
        PlaybackActivity a = open();
        click(a, R.id.play_pause_toggle);
        assertTrue(service.isPaused());
        int at = service.getPosition();
        // While paused, the five-second skip does not move the position.
        click(a, R.id.action_next_5);
        assertEquals(at, service.getPosition());
        click(a, R.id.play_pause_toggle);
        assertTrue(service.isPlaying());
        at = service.getPosition();
        click(a, R.id.action_next_5);
        // While playing, the skip adds about 5000 ms.
        assertEquals(at + 5000, service.getPosition(), 50);
        click(a, R.id.action_prev_60);
        // Skipping back 60 s from about 5 s stops at 0 and does not go negative.
        assertEquals(0, service.getPosition(), 50);
        click(a, R.id.next);
        assertEquals("Song 1", text(a.rootView, R.id.song_title));
        click(a, R.id.prev);
        assertEquals("Song 0", text(a.rootView, R.id.song_title));
        click(a, R.id.shuffle);
        assertTrue(service.isShuffle() && a.findViewById(R.id.shuffle).isSelected());
        click(a, R.id.repeat);
        assertEquals(REPEAT_ALL, service.getRepeatMode());
        // The repeat button's drawable level equals the repeat mode constant.
        assertEquals(REPEAT_ALL, a.repeatButton.getDrawable().getLevel());
        String path = songs.get(0).getPath();
        click(a, R.id.action_favorite);
        assertTrue(SongStore.containsPath(app, path));
        click(a, R.id.action_favorite);
        assertFalse(SongStore.containsPath(app, path));
        click(a, R.id.song_album);
        Intent album = shadowOf(a).getNextStartedActivity();
        assertEquals("open_album", album.getStringExtra("open_tab"));
        assertEquals(songs.get(0).getAlbumId(), album.getLongExtra("_id", 0));
        click(a, R.id.action_take_screen_shot);
        ShadowDialog.getLatestDialog().findViewById(R.id.action_share).performClick();
        // Sharing starts a chooser, and the ACTION_SEND intent with the screenshot stream sits
        // inside it as EXTRA_INTENT.
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void nextAndPreviousFollowTheRepeatModeAndShuffle() {
        service.playSongs(songs, 2);
        // At the last song with repeat off, next stays at index 2.
        service.playNext(true);
        assertEquals(2, service.position);
        // 20.1 s lets the 20 s song finish; with no repeat and no next song the service is no
        // longer active.
        idle(20100);
        assertFalse(service.isActive());
        // Passing the current mode moves to the next one: none, then all, then current, then none
        // again, as the asserts below show.
        service.setRepeatMode(service.getRepeatMode());
        service.playSongs(songs, 2);
        service.playNext(true);
        // With repeat all, next from the last song wraps to index 0, and previous wraps back to 2.
        assertEquals(0, service.position);
        service.playPrevious(true);
        assertEquals(2, service.position);
        service.setRepeatMode(service.getRepeatMode());
        assertEquals(REPEAT_CURRENT, service.getRepeatMode());
        idle(20100);
        // With repeat current, the end of the song replays index 2 and playback keeps going.
        assertEquals(2, service.position);
        assertTrue(service.isPlaying());
        service.setRepeatMode(service.getRepeatMode());
        assertEquals(REPEAT_NONE, service.getRepeatMode());
        service.setShuffle(true);
        for (int i = 0; i < 5; i++) {
            int before = service.position;
            service.playNext(true);
            // Five shuffled steps never land on the song already playing.
            assertNotEquals(before, service.position);
        }
        List<String> sent = shadowOf(app).getBroadcastIntents().stream().map(Intent::getAction)
                .collect(Collectors.toList());
        // Every one of these actions must have been broadcast at least once during the test.
        for (String action : new String[]{QUEUE_CHANGED, META_CHANGED, PLAYSTATE_CHANGED, ACTION_STOP,
                REPEAT_MODE_CHANGED, SHUFFLE_MODE_CHANGED}) {
            assertTrue(action, sent.contains(action));
        }
    }

    @Test
    public void focusHeadsetAndCallsPauseAndResume() {
        service.playSongs(songs, 0);
        AudioManager.OnAudioFocusChangeListener focus = shadowOf((AudioManager) app.getSystemService(
                Context.AUDIO_SERVICE)).getLastAudioFocusRequest().listener;
        // A transient loss pauses, and getting focus back resumes.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertTrue(service.isPaused());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(service.isPlaying());
        // After a pause asked for by the user, regaining focus must not restart playback.
        service.pause("user");
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertFalse(service.isPlaying());
        service.play();
        // An unplug is a headset broadcast with state 0.
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        idle(0);
        assertTrue(service.isPaused());
        service.play();
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // A ringing call pauses playback, and going back to idle resumes it.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertTrue(service.isPaused());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(service.isPlaying());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertTrue(service.isPaused());
        // Once stopped and unbound, the service stops itself only after IDLE_DELAY has passed.
        service.stop();
        service.onUnbind(null);
        idle(IDLE_DELAY);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    /** A click on a notification's or widget's button; its intent goes to the service. */
    void press(View views, int id) {
        views.findViewById(id).performClick();
        Intent sent = shadowOf(app).getNextStartedService();
        // The intent the click started is handed to onStartCommand, with 2 as start id, because
        // Robolectric records it but does not deliver it.
        service.onStartCommand(sent, 0, 2);
        idle(0);
    }

    int widgetId;

    View widget() {
        return shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId);
    }

    @Test
    public void notificationAndWidgetButtonsActOnTheService() {
        // The widget is created before playback, so its first text is the prompt to select a song.
        widgetId = shadowOf(AppWidgetManager.getInstance(app)).createWidget(PlaybackWidget.class, R.layout.playback_widget);
        assertEquals(app.getString(R.string.touch_to_select_a_song), text(widget(), R.id.title));
        service.playSongs(songs, 0);
        assertEquals("Song 0", text(widget(), R.id.title));
        press(widget(), R.id.next);
        assertEquals("Song 1", text(widget(), R.id.title));
        press(widget(), R.id.play_pause_toggle);
        assertTrue(service.isPaused());
        // The notification's views are inflated so their buttons can be clicked like the widget's.
        View note = PlaybackNotification.remoteViews.apply(app, new FrameLayout(app));
        assertEquals("Song 1", text(note, R.id.tv_song));
        press(note, R.id.btn_play);
        assertTrue(service.isPlaying());
        press(note, R.id.btn_prev);
        assertEquals("Song 0", service.getSongName());
        press(note, R.id.btn_close);
        assertFalse(service.isActive());
        // Close ends playback and removes the notification with it.
        assertNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(PlaybackNotification.NOTIFICATION_ID));
        press(widget(), R.id.song_info);
        // Tapping the song info opens the now-playing screen.
        assertEquals(PlaybackActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void queueIsReorderedAndSwipedFromTheNowPlayingList() {
        PlaybackActivity a = open();
        shadowOf(a).clickMenuItem(R.id.action_queue);
        DragRecyclerView list = a.findViewById(R.id.queue_list);
        idle(100);
        DragRecyclerView.TouchHelperCallback drag = list.getTouchHelperCallback();
        // The drag is driven through the touch helper callback: select the first row, move it over
        // the third, then release it.
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        drag.onSelectedChanged(first, ItemTouchHelper.ACTION_STATE_DRAG);
        drag.onMove(list, first, list.findViewHolderForAdapterPosition(2));
        drag.clearView(list, first);
        idle(0);
        // Song 0 moves from first to last, giving Song 1, Song 2, Song 0, and it is still the song
        // playing.
        assertEquals("Song 1", service.getQueue().get(0).getTitle());
        assertEquals("Song 0", service.getQueue().get(2).getTitle());
        assertEquals("Song 0", service.getSongName());
        // Swiping row 0 removes Song 1 from both the service's queue and the list, and playback
        // stays on Song 0.
        drag.onSwiped(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.START);
        idle(0);
        assertEquals(2, service.getQueue().size());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Song 0", service.getSongName());
    }

    @Test
    public void sleepTimerStopsPlayback() {
        PlaybackActivity a = open();
        shadowOf(a).clickMenuItem(R.id.action_sleep_timer);
        SeekBar bar = ShadowDialog.getLatestDialog().findViewById(R.id.seekbar);
        // Progress 10 on the slider sets a 10-second timer, as the label and the times below show.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 10, true);
        assertEquals("0:10 ", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_time)).getText().toString());
        // At 9 s the timer has not fired; by 10.5 s it has paused the service.
        idle(9000);
        assertTrue(service.isPlaying());
        idle(1500);
        assertTrue(service.isPaused());
    }
}
