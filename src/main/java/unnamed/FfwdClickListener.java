/*
 * Passes the tap to RewindClickListener.jump with +5000 ms, so the jump logic lives there and this
 * listener only supplies the amount.
 */
package unnamed;

import android.view.View;

import audio.music.mp3player.musicplayer.activities.RingtoneEditActivity;

/** While playing, jumps ahead 5 s; otherwise brings the end marker into view and focus. */
public class FfwdClickListener implements View.OnClickListener {
    public final RingtoneEditActivity activity;

    public FfwdClickListener(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        RewindClickListener.jump(activity, 5000);
    }
}
