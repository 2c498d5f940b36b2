/*
 * Zoom-out handler that calls ZoomInClickListener.zoom with step -1, so it gets the same checks
 * and marker rescaling as zooming in.
 */
package unnamed;

import android.view.View;

import audio.music.mp3player.musicplayer.activities.RingtoneEditActivity;

public class ZoomOutClickListener implements View.OnClickListener {
    public final RingtoneEditActivity activity;

    public ZoomOutClickListener(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ZoomInClickListener.zoom(activity, -1);
    }
}
