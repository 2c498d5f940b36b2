/*
 * Connects the playback screen's seek arc to the playback service. While the user drags, the time
 * labels follow the arc. The periodic progress runnable is removed from the handler when a touch
 * starts, so it cannot move the arc during the drag. When the touch ends, the service seeks to the
 * arc's position and refreshProgress is called.
 */
package unnamed;

import android.widget.TextView;

import audio.music.mp3player.musicplayer.R;
import audio.music.mp3player.musicplayer.activities.PlaybackActivity;
import audio.music.mp3player.musicplayer.custom.SeekArc;

public class PlaybackSeekListener implements SeekArc.OnSeekArcChangeListener {

    public final PlaybackActivity parent;

    public PlaybackSeekListener(PlaybackActivity parent) {
        this.parent = parent;
    }

    @Override
    public void onProgressChanged(SeekArc seekBar, int progress, boolean fromUser) {
        // Labels change only for user drags, and only while a track is playing or paused.
        // Programmatic setProgress calls pass fromUser as false and are ignored here.
        if (fromUser && PlaybackHolder.service != null && (PlaybackHolder.service.isPlaying()
                || PlaybackHolder.service.isPaused())) {
            PlaybackActivity.getProgressText(parent)
                    .setText(PermissionChecker.formatTime(seekBar.getProgress()));
            ((TextView)parent.findViewById(R.id.current_position)).setText(PermissionChecker.formatTime(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekArc seekBar) {
        PlaybackActivity.getHandler(parent)
                .removeCallbacks(PlaybackActivity.getProgressRunnable(parent));
    }

    @Override
    public void onStopTrackingTouch(SeekArc seekBar) {
        if (PlaybackHolder.service != null
                && (PlaybackHolder.service.isPlaying()
                || PlaybackHolder.service.isPaused())) {
            // The arc's progress is used directly as the seek position, so its scale must match
            // the units of the service's position.
            PlaybackHolder.service.seekTo(seekBar.getProgress());
            PlaybackActivity.getSeekArc(parent)
                    .setProgress(seekBar.getProgress());
            PlaybackActivity.refreshProgress(parent);
        }
    }
}
