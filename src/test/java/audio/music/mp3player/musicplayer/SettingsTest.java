/*
 * Robolectric tests for the settings screen, the background chooser, the theme lists and the about
 * screen. They check stored preferences through the default SharedPreferences and check what later
 * activities show as a result. backgroundOf reads which drawable resource a screen's root view was
 * inflated with. choose drives a list preference through its AlertDialog, idling the looper around
 * the click so the preference change is applied before the test reads it.
 */
package audio.music.mp3player.musicplayer;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.TransitionDrawable;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import audio.music.mp3player.musicplayer.activities.ChooseBackgroundActivity;
import audio.music.mp3player.musicplayer.activities.PreferencesActivity;
import audio.music.mp3player.musicplayer.activities.SplashScreen;
import unnamed.ThemePreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The same default preferences the app writes, read here to check stored values.
     */
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @Test
    public void chooserFromSettingsStoresTheBackgroundAndRestartsAtTheLauncher() throws InterruptedException {
        PreferencesActivity settings = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        ListView list = settings.getListView();
        // Row 2 of the settings list is the one that opens ChooseBackgroundActivity.
        list.performItemClick(list.getChildAt(2), 2, 2);
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertEquals(ChooseBackgroundActivity.class.getName(), open.getComponent().getClassName());

        // The chooser is built from the captured intent, so it starts as it would from settings;
        // with nothing stored it shows bg_1.
        ChooseBackgroundActivity chooser = Robolectric.buildActivity(ChooseBackgroundActivity.class, open).setup().get();
        assertEquals(R.drawable.bg_1, backgroundOf(chooser));
        GridView grid = chooser.findViewById(R.id.gridview_bg_preview);
        assertEquals(6, grid.getChildCount());
        ImageView cell = (ImageView) grid.getChildAt(3);
        // Glide decodes on its own threads; placeholder and error are plain colours, a loaded image fades in.
        for (int i = 0; i < 100 && !(cell.getDrawable() instanceof TransitionDrawable); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(cell.getDrawable() instanceof TransitionDrawable);

        cell.performClick();
        // Clicking grid index 3 stores 3, and later screens show bg_4, so stored index n maps to
        // drawable bg_(n+1).
        assertEquals(3, prefs.getInt(ThemePreferences.BACKGROUND_KEY, -1));
        Intent restart = shadowOf(chooser).getNextStartedActivity();
        assertEquals(SplashScreen.class.getName(), restart.getComponent().getClassName());
        // The restart goes through SplashScreen with FLAG_ACTIVITY_CLEAR_TOP, and new activities
        // built afterwards pick up the new background.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals(R.drawable.bg_4, backgroundOf(Robolectric.buildActivity(ChooseBackgroundActivity.class).setup().get()));
        assertEquals(R.drawable.bg_4, backgroundOf(Robolectric.buildActivity(MainActivity.class).setup().get()));
    }

    @Test
    public void darkBaseThemeWithColourOneGivesBlueGreyDarkAndIsShownAgain() {
        PreferencesActivity settings = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        // Item 1 of the colour list and item 1 of the base list are stored as the int 1 and the
        // string "dark", which together select AppThemeBlueGreyDark for the next activity.
        choose(settings, R.string.pref_theme_key, 1);
        choose(settings, R.string.pref_theme_base_key, 1);
        assertEquals(1, prefs.getInt(settings.getString(R.string.pref_theme_key), -1));
        assertEquals("dark", prefs.getString(settings.getString(R.string.pref_theme_base_key), null));

        AboutUsActivity next = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals(R.style.AppThemeBlueGreyDark, next.getThemeResId());
        // The stored int reads back into the list (a plain ListPreference would fail on it).
        PreferencesActivity again = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        assertEquals("Blue grey", ((ListPreference) again.findPreference(again.getString(R.string.pref_theme_key))).getEntry());
    }

    @Test
    public void aboutShowsNameAndVersion() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("Music Player\nVersion 1.0", ((TextView) about.findViewById(R.id.about_text)).getText().toString());
    }

    /**
     * getCreatedFromResId gives the resource id the background was loaded from, so the checks
     * compare resource ids rather than drawable objects.
     */
    static int backgroundOf(Activity screen) {
        View root = screen.findViewById(R.id.layout_main);
        return shadowOf(root.getBackground()).getCreatedFromResId();
    }

    static void choose(PreferencesActivity settings, int key, int item) {
        // Clicking the preference opens its choice dialog; the looper must run before
        // getLatestAlertDialog can return it.
        settings.findPreference(settings.getString(key)).performClick(settings.getPreferenceScreen());
        ShadowLooper.idleMainLooper();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        ShadowLooper.idleMainLooper();
    }
}
