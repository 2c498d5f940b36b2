/*
 * Makes the editor's play button INVISIBLE rather than GONE, so it keeps its space and nothing
 * around it moves when it hides.
 */
package unnamed;

import android.view.View;

import audio.music.mp3player.musicplayer.activities.RingtoneEditActivity;

/** Hides the editor's play button; updateHideTimer(1) shows it again. */
public class HideControlsTask implements Runnable {
    public final RingtoneEditActivity activity;

    public HideControlsTask(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        RingtoneEditActivity.getPlayButton(activity).setVisibility(View.INVISIBLE);
    }
}
