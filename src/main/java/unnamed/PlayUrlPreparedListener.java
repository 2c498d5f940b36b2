/*
 * Runs when the stream's MediaPlayer is prepared. It closes and forgets the loading dialog if one
 * is showing, starts playback, and swaps the buttons so only stop is enabled.
 */
package unnamed;

import android.media.MediaPlayer;

import audio.music.mp3player.musicplayer.PlayUrlActivity;

public class PlayUrlPreparedListener implements MediaPlayer.OnPreparedListener {
    public final PlayUrlActivity activity;

    public PlayUrlPreparedListener(PlayUrlActivity playUrlActivity) {
        this.activity = playUrlActivity;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        if (PlayUrlActivity.getProgressDialog(activity) != null) {
            PlayUrlActivity.getProgressDialog(activity).dismiss();
            // The reference is cleared so that a later prepare does not dismiss the same dialog
            // again.
            PlayUrlActivity.setProgressDialog(activity, null);
        }
        mediaPlayer.start();
        PlayUrlActivity.getPlayButton(activity).setEnabled(false);
        PlayUrlActivity.getStopButton(activity).setEnabled(true);
    }
}
