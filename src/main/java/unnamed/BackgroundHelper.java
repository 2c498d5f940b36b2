package unnamed;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.View;

import audio.music.mp3player.musicplayer.R;

/**
 * Sets the user's chosen background picture on a screen's root view.
 */
public class BackgroundHelper {
    /** In the order of ChooseBackgroundActivity.backgroundIds, whose positions are the stored index. */
    public static final int[] BACKGROUNDS = {R.drawable.bg_1, R.drawable.bg_2, R.drawable.bg_3,
            R.drawable.bg_4, R.drawable.bg_5, R.drawable.bg_6};

    /** Puts the chosen background (bg_1 until one is chosen) behind a screen's root view. */
    public static void apply(Activity activity, View root) {
        // The stored value is an index into BACKGROUNDS. For example, 3 gives bg_4, and with
        // nothing stored 0 gives bg_1.
        int index = PreferenceManager.getDefaultSharedPreferences(activity).getInt(ThemePreferences.BACKGROUND_KEY, 0);
        root.setBackgroundResource(BACKGROUNDS[index]);
    }
}
