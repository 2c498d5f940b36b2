/*
 * The rewind button calls jump with -5000 ms; jump is static so another control can reuse it with
 * its own delta. It reads the player and markers from RingtoneEditActivity. The activity's playing
 * state then chooses between seeking and moving the view.
 */
package unnamed;

import android.media.MediaPlayer;
import android.view.View;

import audio.music.mp3player.musicplayer.activities.RingtoneEditActivity;

/** While playing, jumps back 5 s; otherwise brings the start marker into view and focus. */
public class RewindClickListener implements View.OnClickListener {
    public final RingtoneEditActivity activity;

    public RewindClickListener(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        jump(activity, -5000);
    }

    public static void jump(RingtoneEditActivity activity, int deltaMillis) {
        MediaPlayer player = RingtoneEditActivity.getMediaPlayer(activity);
        if (RingtoneEditActivity.isPlaying(activity)) {
            // The target is clamped to 0..duration: from 3 s a -5000 jump lands at 0, and near the
            // end a forward jump stops at the duration.
            player.seekTo(Math.max(0, Math.min(player.getCurrentPosition() + deltaMillis, player.getDuration())));
        } else if (deltaMillis < 0) {
            RingtoneEditActivity.getStartMarker(activity).requestFocus();
            activity.centerOnStart();
        } else {
            RingtoneEditActivity.getEndMarker(activity).requestFocus();
            activity.centerOnEnd();
        }
    }
}
