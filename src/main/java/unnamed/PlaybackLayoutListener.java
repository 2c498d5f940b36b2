/*
 * Sets the seek arc's margins once, after a layout pass has given the arc a height. The laidOut
 * flag makes every later callback return at once. This matters on versions before Jelly Bean,
 * where the listener stays registered.
 */
package unnamed;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import audio.music.mp3player.musicplayer.activities.PlaybackActivity;

public class PlaybackLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final PlaybackActivity activity;
    public boolean laidOut;

    public PlaybackLayoutListener(PlaybackActivity activity) {
        this.activity = activity;
        this.laidOut = false;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onGlobalLayout() {
        if (laidOut) {
            return;
        }
        // removeOnGlobalLayoutListener exists only from Jelly Bean on. On earlier versions the
        // laidOut flag alone prevents the work from repeating.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            PlaybackActivity.getSeekArc(activity)
                    .getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                PlaybackActivity.getSeekArc(activity).getLayoutParams();
        // Negative top and bottom margins of half the arc's height push its edges outward. For
        // example, a 300 px tall arc gets -150 px above and below and 20 dp on each side.
        int margin = (int) PermissionChecker.dpToPx(20.0F, activity);
        params.setMargins(margin,
                -PlaybackActivity.getSeekArc(activity).getHeight() / 2, margin,
                -PlaybackActivity.getSeekArc(activity).getHeight() / 2);
        PlaybackActivity.getSeekArc(activity).setLayoutParams(params);
        laidOut = true;
    }
}
