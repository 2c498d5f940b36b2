/*
 * Calls PlaybackActivity.refreshProgress each time it runs. It holds no timing itself, so any
 * repetition comes from whoever posts it.
 */
package unnamed;

import audio.music.mp3player.musicplayer.activities.PlaybackActivity;

/**
 * The now-playing screen's periodic progress update.
 */
public class PlaybackProgressRunnable implements Runnable {
    public final PlaybackActivity activity;

    public PlaybackProgressRunnable(PlaybackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PlaybackActivity.refreshProgress(activity);
    }
}
