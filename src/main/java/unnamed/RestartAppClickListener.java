/*
 * A per-item click handler built by the background chooser's adapter. It holds the index of the
 * item it was made for, saves that index in ThemePreferences and relaunches the app from the
 * adapter's context.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import audio.music.mp3player.musicplayer.activities.ChooseBackgroundActivity;

public class RestartAppClickListener implements View.OnClickListener {
    public final ChooseBackgroundActivity.BackgroundAdapter owner;
    /**
     * Fixed when the adapter creates the listener; each item's listener keeps its own index.
     */
    public final int backgroundIndex;

    public RestartAppClickListener(ChooseBackgroundActivity.BackgroundAdapter owner, int backgroundIndex) {
        this.owner = owner;
        this.backgroundIndex = backgroundIndex;
    }
    @Override
    public void onClick(View v) {

        // Stores the chosen background, then relaunches the app to apply it
        ThemePreferences.setBackgroundIndex(owner.context, backgroundIndex);
        // The launch intent comes from the package manager for the app's own package; CLEAR_TOP
        // removes any activities above an existing instance of that activity.
        Intent mStartActivity = owner.context.getPackageManager().getLaunchIntentForPackage(owner.context.getPackageName());
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        owner.context.startActivity(mStartActivity);


    }
}
