/*
 * Checks the equalizer screen and EqualizerHelper against the audio effects on a player's session.
 * A test attaches a new session, and EqualizerHelper keeps the Equalizer and BassBoost it made in
 * static fields. Each test then widens the shadow equalizer's level range with deviceRange before
 * the activity builds its sliders. The activity's switch, band sliders, preset spinner and bass
 * slider write to those effects and to saved settings. The settings come back when the app
 * restarts and a new session is attached. Levels are in millibels, so 600 shows as "+6dB", and a
 * band slider's progress is the level plus 1500.
 */
package audio.music.mp3player.musicplayer;

import android.app.NotificationManager;
import android.media.MediaPlayer;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.os.Looper;
import android.support.v7.widget.SwitchCompat;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import audio.music.mp3player.musicplayer.activities.EqualizerActivity;
import audio.music.mp3player.musicplayer.host.MediaLibrary;
import unnamed.AlbumArtLoader;
import unnamed.AppSetup;
import unnamed.EqualizerHelper;
import unnamed.SongUtils;
import unnamed.SortPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EqualizerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A new process: no player has handed its session over yet. */
    @Before
    public void noSession() {
        // Both effects are static, so they are cleared before each test; otherwise one test's
        // effects, or the lack of them, would carry into the next.
        EqualizerHelper.equalizer = null;
        EqualizerHelper.bassBoost = null;
    }

    @Test
    public void switchSlidersAndBassBoostDriveTheEffectsOnThePlayersSession() {
        // The new player's session id is handed over before the activity opens, so the screen
        // finds effects to bind to.
        EqualizerHelper.attach(new MediaPlayer().getAudioSessionId());
        Equalizer eq = deviceRange(EqualizerHelper.equalizer);
        BassBoost bass = EqualizerHelper.bassBoost;
        EqualizerActivity activity = Robolectric.buildActivity(EqualizerActivity.class).setup().get();
        SeekBar bassSlider = activity.findViewById(R.id.bassboost_slider);
        // Everything starts off: both effects and the bass slider stay disabled until the switch
        // is turned on.
        assertFalse(eq.getEnabled() || bass.getEnabled() || bassSlider.isEnabled());

        activity.equalizerSwitch.performClick();
        assertTrue(eq.getEnabled() && bass.getEnabled());
        assertTrue(bassSlider.isEnabled() && band(activity, 2, R.id.seek_bar).isEnabled());

        SeekBar slider = (SeekBar) band(activity, 2, R.id.seek_bar);
        // Progress 2100 minus the 1500 offset gives a level of 600 mB, which shows as +6dB.
        slider.setProgress(1500 + 600);
        assertEquals(600, eq.getBandLevel((short) 2));
        assertEquals("+6dB", ((TextView) band(activity, 2, R.id.level)).getText().toString());
        bassSlider.setProgress(700);
        assertEquals(700, bass.getRoundedStrength());
    }

    @Test
    public void choosingAPresetUsesItAndShowsTheLevelsItSets() {
        EqualizerHelper.attach(new MediaPlayer().getAudioSessionId());
        Equalizer eq = deviceRange(EqualizerHelper.equalizer);
        // With two presets the spinner shows three entries, one more than the presets.
        eq.setParameter(Equalizer.PARAM_GET_NUM_OF_PRESETS, (short) 2);
        EqualizerActivity activity = Robolectric.buildActivity(EqualizerActivity.class).setup().get();
        Spinner presets = activity.findViewById(R.id.presets_spinner);
        assertEquals(3, presets.getCount());

        // Robolectric's effect keeps its levels on usePreset, so the test sets those of the preset.
        eq.setBandLevel((short) 0, (short) -300);
        // Spinner position 2 selects preset 1, one less than the position, as the next assert
        // shows.
        presets.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, eq.getCurrentPreset());
        assertEquals("-3dB", ((TextView) band(activity, 0, R.id.level)).getText().toString());
        // The band's −300 mB reads back as −3dB, and its slider sits at 1500 − 300 = 1200.
        assertEquals(1500 - 300, ((SeekBar) band(activity, 0, R.id.seek_bar)).getProgress());
    }

    @Test
    public void settingsComeBackAfterTheActivityAndTheAppStartAgain() {
        EqualizerHelper.attach(new MediaPlayer().getAudioSessionId());
        deviceRange(EqualizerHelper.equalizer);
        ActivityController<EqualizerActivity> controller = Robolectric.buildActivity(EqualizerActivity.class).setup();
        EqualizerActivity activity = controller.get();
        activity.equalizerSwitch.performClick();
        ((SeekBar) activity.findViewById(R.id.bassboost_slider)).setProgress(400);
        ((SeekBar) band(activity, 1, R.id.seek_bar)).setProgress(1500 + 300);
        // The activity is torn down fully, so the settings must have been saved before this point.
        controller.pause().stop().destroy();

        // Clearing the effects and rerunning the application's onCreate stands for a new process;
        // the values below can only come from saved settings.
        noSession();
        RuntimeEnvironment.getApplication().onCreate();
        EqualizerHelper.attach(new MediaPlayer().getAudioSessionId());
        Equalizer eq = deviceRange(EqualizerHelper.equalizer);
        assertTrue(eq.getEnabled());
        assertEquals(300, eq.getBandLevel((short) 1));
        assertEquals(400, EqualizerHelper.bassBoost.getRoundedStrength());

        EqualizerActivity again = Robolectric.buildActivity(EqualizerActivity.class).setup().get();
        assertTrue(again.equalizerSwitch.isChecked());
        assertEquals(400, ((SeekBar) again.findViewById(R.id.bassboost_slider)).getProgress());
        assertEquals("+3dB", ((TextView) band(again, 1, R.id.level)).getText().toString());
    }

    @Test
    public void aLevelSetByHandAfterAPresetGoesToTheNextSessionAndShowsOnReopening() {
        EqualizerHelper.attach(new MediaPlayer().getAudioSessionId());
        // Presets are set on the first session's equalizer so the spinner has entries to choose
        // from.
        deviceRange(EqualizerHelper.equalizer).setParameter(Equalizer.PARAM_GET_NUM_OF_PRESETS, (short) 2);
        ActivityController<EqualizerActivity> controller = Robolectric.buildActivity(EqualizerActivity.class).setup();
        EqualizerActivity activity = controller.get();
        activity.equalizerSwitch.performClick();
        activity.presetsSpinner.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        // One step up (a twentieth of the range) by the keys, as a user moves it
        band(activity, 1, R.id.seek_bar).onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        // A new session must take the hand-set 150 mB rather than the preset's level.
        EqualizerHelper.attach(new MediaPlayer().getAudioSessionId());
        assertEquals(150, deviceRange(EqualizerHelper.equalizer).getBandLevel((short) 1));
        // The new session's equalizer is given presets too, so the reopened spinner has the same
        // entries.
        EqualizerHelper.equalizer.setParameter(Equalizer.PARAM_GET_NUM_OF_PRESETS, (short) 2);
        controller.pause().stop().destroy();

        EqualizerActivity again = Robolectric.buildActivity(EqualizerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // After a change by hand the spinner shows entry 0 and not the chosen preset; 150 mB is
        // 1.5 dB and the label shows "+1dB".
        assertEquals(0, again.presetsSpinner.getSelectedItemPosition());
        assertEquals("+1dB", ((TextView) band(again, 1, R.id.level)).getText().toString());
    }

    @Test
    public void switchedOnBeforeAnythingPlaysTheEffectIsOnEachSongTheServicePlays() throws Exception {
        EqualizerActivity activity = Robolectric.buildActivity(EqualizerActivity.class).setup().get();
        // Without a session there are no band rows and the spinner has one entry only, yet the
        // switch still takes the click.
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.equalizer_layout)).getChildCount());
        assertEquals(1, ((Spinner) activity.findViewById(R.id.presets_spinner)).getCount());
        activity.equalizerSwitch.performClick();

        File dir = tmp.newFolder();
        TestMedia.mp3(dir, "a.mp3", 5, "A", "Artist", "Album", "Rock");
        TestMedia.mp3(dir, "b.mp3", 5, "B", "Artist", "Album", "Rock");
        MediaLibrary.setUp(RuntimeEnvironment.getApplication(), dir);
        PlaybackService service = Robolectric.buildService(PlaybackService.class).create().get();
        // Starting playback through the service hands a session over, and the effects made then
        // must already be on.
        service.playSongs(SongUtils.loadSongs(RuntimeEnvironment.getApplication()), 0);
        assertTrue(service.isPlaying());
        Equalizer first = EqualizerHelper.equalizer;
        assertTrue(first.getEnabled() && EqualizerHelper.bassBoost.getEnabled());
        service.playNext(true);
        // Moving to the next song releases the first equalizer, so reading it throws, and the next
        // song's new effects must be on as well.
        assertThrows(IllegalStateException.class, first::getEnabled);
        assertTrue(EqualizerHelper.equalizer.getEnabled() && EqualizerHelper.bassBoost.getEnabled());
    }

    @Test
    public void applicationStartRunsEachInitAndMakesThePlaybackChannel() {
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // The channel id and the handler check run against the application as Robolectric creates
        // it, with no setup by the test.
        assertNotNull(manager.getNotificationChannel("mp3_musicplayer_v6_api26_id"));
        assertNotNull(SortPreferences.getInstance());
        assertNotNull(AlbumArtLoader.getInstance());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof AppSetup);
    }

    /**
     * band returns the view with the given id inside the row for that band index in
     * equalizer_layout.
     */
    static android.view.View band(EqualizerActivity activity, int band, int id) {
        return ((ViewGroup) activity.findViewById(R.id.equalizer_layout)).getChildAt(band).findViewById(id);
    }

    /**
     * Robolectric's equalizer reports a level range of 0..0; a device's is about -1500..1500 mB. Its
     * ShadowAudioEffect keeps no session on SDK 35 (its native_setup has the form before API 31),
     * so the tests look at the effects EqualizerHelper made when the session was handed over.
     */
    static Equalizer deviceRange(Equalizer eq) {
        // The range goes in as two native-order shorts, minimum first, which is the layout the
        // shadow reads back.
        eq.setParameter(Equalizer.PARAM_LEVEL_RANGE, ByteBuffer.allocate(4).order(ByteOrder.nativeOrder())
                .putShort((short) -1500).putShort((short) 1500).array());
        return eq;
    }
}
