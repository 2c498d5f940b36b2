/*
 * Turns preview mode off before calling startPlayback, so the call runs with preview already off.
 */
package unnamed;

import android.view.View;

import audio.music.mp3player.musicplayer.activities.RingtoneEditActivity;

/** Plays, pauses or resumes the file in the editor (not the preview). */
public class PlayClickListener implements View.OnClickListener {
    public final RingtoneEditActivity activity;

    public PlayClickListener(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        RingtoneEditActivity.setPreviewMode(activity, false);
        activity.startPlayback();
    }
}
