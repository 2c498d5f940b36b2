/*
 * Click handler that switches the ringtone editor to edit mode 0. The shared static setMode sets
 * any mode and then refreshes the button backgrounds and the duration label to match it.
 */
package unnamed;

import android.view.View;

import audio.music.mp3player.musicplayer.activities.RingtoneEditActivity;

/** Edit mode 0: the saved file is the selection. */
public class TrimClickListener implements View.OnClickListener {
    public final RingtoneEditActivity activity;

    public TrimClickListener(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        setMode(activity, 0);
    }

    public static void setMode(RingtoneEditActivity activity, int mode) {
        RingtoneEditActivity.setEditMode(activity, mode);
        activity.updateButtonBackgrounds();
        activity.updateDurationLabel();
    }
}
