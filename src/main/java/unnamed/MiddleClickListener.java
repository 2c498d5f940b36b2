/*
 * Switches the editor to mode 1 through TrimClickListener.setMode, which holds the mode logic, so
 * this button only supplies the number.
 */
package unnamed;

import android.view.View;

import audio.music.mp3player.musicplayer.activities.RingtoneEditActivity;

/** Edit mode 1: the saved file is the file without the selection. */
public class MiddleClickListener implements View.OnClickListener {
    public final RingtoneEditActivity activity;

    public MiddleClickListener(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TrimClickListener.setMode(activity, 1);
    }
}
