/*
 * Calls the ringtone editor's updatePlaybackProgress each time it runs. It holds only the
 * activity.
 */
package unnamed;

import audio.music.mp3player.musicplayer.activities.RingtoneEditActivity;

public class RingtoneEditRunnable implements Runnable {
    public final RingtoneEditActivity activity;

    public RingtoneEditRunnable(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updatePlaybackProgress();
    }
}
