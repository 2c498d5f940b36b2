/*
 * Drives the ringtone editor end to end through Robolectric: it opens a generated 20-second MP3,
 * or a WAV or hand-built file, moves the markers, plays the selection and saves the cut. Each test
 * reaches the editor through open, which is start and then loaded. start builds the activity from
 * the edit intent. loaded polls with waitFor until the waveform holds a sound file and the media
 * player exists, because loading runs off the main thread. Marker positions are in hundredths of a
 * second, so 200 reads "2.00" and plays from 2000 ms. The purchase flag is static and setUp resets
 * it, so a test that sets it must put it back.
 */
package audio.music.mp3player.musicplayer;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.jaudiotagger.audio.AudioFileIO;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.ByteBuffer;

import audio.music.mp3player.musicplayer.activities.RingtoneEditActivity;
import audio.music.mp3player.musicplayer.host.MediaLibrary;
import unnamed.FileSaveDialog;
import unnamed.GuideEditorDialog;
import unnamed.PermissionChecker;
import unnamed.PurchaseHelper;
import unnamed.SoundFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    Application app;
    File mp3;

    @Before
    public void setUp() throws Exception {
        // The library is set up with no folder before the song is added, so every test starts from
        // the same single 20-second track.
        app = RuntimeEnvironment.getApplication();
        // purchased is static and outlives a test, so it goes back to false here to keep the guide
        // dialog showing.
        PurchaseHelper.purchased = false;
        MediaLibrary.setUp(app, null);
        mp3 = TestMedia.mp3(dir.getRoot(), "song.mp3", 20, "Song", "Artist", "Album", null);
        MediaLibrary.add(app, mp3);
    }

    /**
     * open gives back an editor whose waveform and player are ready, so tests can set markers and
     * click buttons straight away.
     */
    RingtoneEditActivity open(File f) throws Exception {
        return loaded(start(f));
    }

    static RingtoneEditActivity loaded(RingtoneEditActivity a) throws Exception {
        // Loading finishes on another thread and hands back by posting, so both conditions must
        // hold before a test touches the waveform or the player.
        waitFor(() -> a.waveform.hasSoundFile() && a.mediaPlayer != null);
        return a;
    }

    RingtoneEditActivity start(File f) {
        return edit(f).setup().get();
    }

    ActivityController<RingtoneEditActivity> edit(File f) {
        // The file path goes in as the intent's data URI, and the extras stand in for what the
        // song chooser sends.
        Intent intent = new Intent(Intent.ACTION_EDIT, Uri.parse(f.getPath()))
                .putExtra("song_name", "Song").putExtra("artist_name", "Artist").putExtra("album_id", 7L);
        return Robolectric.buildActivity(RingtoneEditActivity.class, intent);
    }

    /** Lets the editor's threads run and its posted tasks on the main looper. */
    static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        // The loop polls at most 500 times with 10 ms sleeps, about five seconds, and idles the
        // main looper each time so posted results get delivered; the final assert fails the test
        // if the condition never holds.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void chosenSongOpensInTheEditorWithItsFormat() throws Exception {
        // With a second track from another artist, the search below has something to filter out.
        MediaLibrary.add(app, TestMedia.mp3(dir.getRoot(), "other.mp3", 5, "Other", "Band", "LP", null));
        ChooseSongActivity chooser = Robolectric.buildActivity(ChooseSongActivity.class).setup().get();
        ListView list = chooser.findViewById(R.id.list_songs);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // "ARTIST" in capitals still matches "Artist", so the count dropping to one shows the
        // search ignores case.
        chooser.searchText.setText("ARTIST");
        waitFor(() -> list.getAdapter().getCount() == 1);
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_cut).performClick();
        ShadowActivity.IntentForResult next = shadowOf(chooser).getNextStartedActivityForResult();
        // The cut button opens the editor for a result with request code 1, and that intent is
        // what builds the editor below.
        assertEquals(1, next.requestCode);
        RingtoneEditActivity a = loaded(Robolectric.buildActivity(RingtoneEditActivity.class, next.intent).setup().get());
        assertEquals("Song", ((TextView) a.findViewById(R.id.audio_name)).getText().toString());
        assertEquals("MP3, 44100 Hz, 128 kbps, 20.01 seconds", ((TextView) a.findViewById(R.id.info)).getText().toString());
        assertEquals("0.00", a.startTimeText.getText().toString());
        // On the 20-second file the end marker starts at 15.00 s and not at the end of the track.
        assertEquals("15.00", a.endTimeText.getText().toString());
        // Behind the purchase check: the guide shows until bought or three files are saved
        assertTrue(ShadowDialog.getLatestDialog() instanceof GuideEditorDialog);
        PurchaseHelper.purchased = true;
        ShadowDialog.reset();
        // Reopening with the purchase set shows that only the flag decides whether the guide
        // appears.
        open(mp3);
        assertFalse(ShadowDialog.getLatestDialog() instanceof GuideEditorDialog);
        PurchaseHelper.purchased = false;
    }

    @Test
    public void markersMoveByDragButtonsAndTypedTimes() throws Exception {
        RingtoneEditActivity a = open(mp3);
        long t = SystemClock.uptimeMillis();
        // All three events share one timestamp; only the x coordinate moves, by 200 pixels, from
        // 50 to 250.
        a.startMarker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 5, 0));
        a.startMarker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 250, 5, 0));
        a.startMarker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 250, 5, 0));
        // The start marker carries the end along: 2 s later both
        assertEquals(200, a.startMarkerPos);
        assertEquals(1700, a.endMarkerPos);
        // The start text is read only after 300 ms of looper time, which lets delayed UI updates
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        assertEquals("2.00", a.startTimeText.getText().toString());
        // Each arrow button moves its marker by one step, 0.01 s.
        a.findViewById(R.id.start_time_ahead).performClick();
        assertEquals(201, a.startMarkerPos);
        assertEquals("2.01", a.startTimeText.getText().toString());
        a.findViewById(R.id.end_time_back).performClick();
        assertEquals(1699, a.endMarkerPos);
        a.endTimeText.requestFocus();
        // Setting the text while the field has focus moves the marker: 5.5 s becomes position 550.
        a.endTimeText.setText("5.5");
        assertEquals(550, a.endMarkerPos);
        // The selection runs from 2.01 s to 5.50 s, 3.49 s long, and the preview shows it as
        // "3:49".
        assertEquals("3:49", ((TextView) a.findViewById(R.id.time_size_preview)).getText().toString());
        // The end cannot pass the start by the buttons
        a.endTimeText.setText("2.01");
        a.findViewById(R.id.end_time_back).performClick();
        assertEquals(201, a.endMarkerPos);
    }

    @Test
    public void playPlaysTheSelectionAndStopsAtItsEnd() throws Exception {
        RingtoneEditActivity a = open(mp3);
        a.startMarkerPos = 200;
        a.endMarkerPos = 500;
        // The play button plays the file up to the end marker, and pauses it
        a.findViewById(R.id.play).performClick();
        assertTrue(a.mediaPlayer.isPlaying());
        a.findViewById(R.id.play).performClick();
        assertFalse(a.mediaPlayer.isPlaying());
        a.findViewById(R.id.play_preview).performClick();
        assertTrue(a.mediaPlayer.isPlaying());
        // Positions become milliseconds by multiplying by ten: markers 200 and 500 play from 2000
        // to 5000 ms.
        assertEquals(2000, a.playStartPos);
        assertEquals(5000, a.playEndPos);
        // 3100 ms of looper time runs past the 3000 ms selection, so the next frame drawn finds
        // the end reached.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(3100));
        // Each frame drawn while playing moves the cursor, and stops at the selection's end
        a.waveform.draw(new Canvas(Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888)));
        assertFalse(a.playing);
        assertFalse(a.mediaPlayer.isPlaying());
    }

    @Test
    public void middleModePreviewPlaysTheRestInTwoRanges() throws Exception {
        RingtoneEditActivity a = open(mp3);
        a.startMarkerPos = 200;
        a.endMarkerPos = 500;
        // btn_middle switches to mode 1, where the preview plays what lies outside the selection.
        a.findViewById(R.id.btn_middle).performClick();
        assertEquals(1, a.editMode);
        a.findViewById(R.id.play_preview).performClick();
        // The first range runs from the file's start up to the start marker, 0 to 2000 ms.
        assertEquals(0, a.playStartPos);
        assertEquals(2000, a.playEndPos);
        // The completion listener is fired by hand, and the second range then runs from the end
        // marker, 5000 ms, to the end of the waveform.
        shadowOf(a.mediaPlayer).invokeCompletionListener();
        assertEquals(5000, a.playStartPos);
        assertEquals(a.waveform.pixelsToMillis(a.maxOffset), a.playEndPos);
        // The offset equals the 2000 ms already played in the first range.
        assertEquals(2000, a.playbackController.getOffset());
        shadowOf(a.mediaPlayer).invokeCompletionListener();
        // A second completion, after the last range, ends the preview.
        assertFalse(a.playing);
    }

    /**
     * save types the name into the save dialog, confirms, waits for the editor to finish, and
     * checks that MediaStore lists the result path under that name as title.
     */
    File save(RingtoneEditActivity a, String name) throws Exception {
        a.findViewById(R.id.btn_save_preview).performClick();
        FileSaveDialog d = (FileSaveDialog) ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.filename)).setText(name);
        d.findViewById(R.id.action_ok).performClick();
        waitFor(a::isFinishing);
        // The saved file's path comes back in the result intent's "result" extra.
        File out = new File(shadowOf(a).getResultIntent().getStringExtra("result"));
        try (Cursor c = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{"title"}, "_data=?", new String[]{out.getPath()}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(name, c.getString(0));
        }
        return out;
    }

    /**
     * Length in seconds comes from the decoded file: frames times samples per frame, divided by
     * the sample rate.
     */
    static double seconds(File f) throws Exception {
        SoundFile s = SoundFile.create(f.getPath(), p -> true);
        return (double) s.getNumFrames() * s.getSamplesPerFrame() / s.getSampleRate();
    }

    @Test
    public void eachModeSavesItsPartUnderTheTypedName() throws Exception {
        // With markers at 2.00 and 5.00 s on a 20 s file: mode 0 keeps the 3 s selection, mode 1
        // leaves 20 − 3 = 17 s, and mode 2 yields 20 + 3 = 23 s.
        double[] expected = {3, 17, 23};
        for (int mode = 0; mode < 3; mode++) {
            RingtoneEditActivity a = open(mp3);
            a.startMarkerPos = 200;
            a.endMarkerPos = 500;
            a.editMode = mode;
            File out = save(a, "Cut " + mode);
            // The typed name gets the source's ".mp3" extension added.
            assertEquals("Cut " + mode + ".mp3", out.getName());
            assertEquals(expected[mode], seconds(out), 0.05);
        }
        File wav = TestMedia.wav(dir.getRoot(), "tone.wav", 10);
        MediaLibrary.add(app, wav);
        RingtoneEditActivity a = open(wav);
        assertTrue(((TextView) a.findViewById(R.id.info)).getText().toString().startsWith("WAV, 8000 Hz, 128 kbps, 10.00"));
        a.startMarkerPos = 150;
        a.endMarkerPos = 400;
        File out = save(a, "Tone");
        // Markers 150 and 400 give 1.50 s to 4.00 s, which is 2.5 s.
        assertEquals(2.5, seconds(out), 0.001);
        // A WAV of this kind is a 44-byte canonical header plus 2.5 s at 16000 bytes per second
        // (128 kbps, as the info line reports).
        assertEquals(44 + 2.5 * 16000, out.length(), 0);
    }

    @Test
    public void cutOfAnMp3WithAnInfoFrameDeclaresItsOwnLength() throws Exception {
        // As LAME writes it: a first frame whose "Info" header (flags 1) counts the 100 audio frames after it
        ByteBuffer b = ByteBuffer.allocate(417 * 101);
        // Each of the 101 blocks of 417 bytes begins with the same four-byte word.
        for (int i = 0; i <= 100; i++) b.putInt(i * 417, 0xFFFB9064);
        b.put(36, "Info".getBytes()).putInt(40, 1).putInt(44, 100);
        File f = dir.newFile("lame.mp3");
        java.nio.file.Files.write(f.toPath(), b.array());
        MediaLibrary.add(app, f);
        RingtoneEditActivity a = open(f);
        // The length shown, 2.61 s, comes from this hand-built file as the decoder reads it.
        assertEquals("MP3, 44100 Hz, 128 kbps, 2.61 seconds", ((TextView) a.findViewById(R.id.info)).getText().toString());
        a.startMarkerPos = 100;
        a.endMarkerPos = 200;
        // Middle mode removes 1.00 s to 2.00 s, so 2.61 − 1.00 = 1.61 s should remain, and the
        // saved file's own header must report that length.
        a.editMode = 1;
        File out = save(a, "Cut");
        assertEquals(1.61, AudioFileIO.read(out).getAudioHeader().getPreciseTrackLength(), 0.03);
    }

    @Test
    public void withoutAdsTheScreenIsStillMeasuredAndItsPollsEndWithIt() throws Exception {
        // adsEnabled is static, so the finally block restores it for the other tests.
        PermissionChecker.adsEnabled = false;
        try {
            ActivityController<RingtoneEditActivity> c = edit(mp3).setup();
            RingtoneEditActivity a = loaded(c.get());
            // Even with no ad, the waveform background is sized to the full screen width, and the
            // top margin is 10 dp in pixels.
            assertEquals(app.getResources().getDisplayMetrics().widthPixels, a.waveBackground.getLayoutParams().width);
            assertEquals((int) (10 * app.getResources().getDisplayMetrics().density), a.topMargin);
            // Starting the preview queues the progress polling, so destroy has something to
            // remove.
            a.findViewById(R.id.play_preview).performClick();
            c.destroy();
            // After destroy, neither the focus poll nor the progress task may still be queued on
            // its handler.
            assertFalse(((android.os.Handler) a.weakHandler).hasCallbacks(a.focusPollTask));
            assertFalse(a.progressHandler.hasCallbacks(a.progressTask));
        } finally {
            PermissionChecker.adsEnabled = true;
        }
    }

    @Test
    public void emptyTimeFieldGivesAToast() throws Exception {
        RingtoneEditActivity a = open(mp3);
        // A blank time field must block playback with a toast and not start the player.
        a.startTimeText.setText(" ");
        a.findViewById(R.id.play_preview).performClick();
        assertEquals(app.getString(R.string.start_time_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(a.playing);
    }

    @Test
    public void unknownExtensionIsReportedUnsupported() throws Exception {
        File f = new File(dir.getRoot(), "clip.xyz");
        java.nio.file.Files.copy(mp3.toPath(), f.toPath());
        // The shadow player is given a 20-second duration for the copy's path, so only the
        // extension check can fail.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getPath()), new ShadowMediaPlayer.MediaInfo(20000, 0));
        start(f);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        Dialog d = ShadowAlertDialog.getLatestDialog();
        // The message is the error string followed by the rejected extension, "xyz" here.
        assertEquals(app.getString(R.string.bad_extension_error) + " xyz",
                shadowOf((android.app.AlertDialog) d).getMessage().toString());
    }
}
