/*
 * Consumes touches on its view while the editor's playback controller has no active range, since
 * returning true stops the view's own handling. While a range is active, touches pass through.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import audio.music.mp3player.musicplayer.activities.RingtoneEditActivity;

public class RingtoneEditTouchListener implements View.OnTouchListener {
    public final RingtoneEditActivity activity;

    public RingtoneEditTouchListener(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return !RingtoneEditActivity.getPlaybackController(activity).isRangeActive();
    }
}
