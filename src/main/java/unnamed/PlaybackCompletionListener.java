/*
 * When the editor's player reaches the end of its media, calls the activity's stopPlayback, so the
 * end of the file takes the same path as a manual stop.
 */
package unnamed;

import android.media.MediaPlayer;

import audio.music.mp3player.musicplayer.activities.RingtoneEditActivity;

public class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    public final RingtoneEditActivity activity;

    public PlaybackCompletionListener(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        activity.stopPlayback();
    }
}
