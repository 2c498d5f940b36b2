/*
 * On a media player error, closes any showing progress dialog, clears its reference and disables
 * the play and stop buttons. Returning false tells MediaPlayer the error was not handled, so it
 * goes on to call the completion listener.
 */
package unnamed;

import android.media.MediaPlayer;

import audio.music.mp3player.musicplayer.PlayUrlActivity;

public class PlayUrlErrorListener implements MediaPlayer.OnErrorListener {
    public final PlayUrlActivity activity;

    public PlayUrlErrorListener(PlayUrlActivity playUrlActivity) {
        this.activity = playUrlActivity;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // The double negative reads: only when a dialog exists and is showing.
        if (!(PlayUrlActivity.getProgressDialog(activity) == null || !PlayUrlActivity.getProgressDialog(activity).isShowing())) {
            PlayUrlActivity.getProgressDialog(activity).dismiss();
            PlayUrlActivity.setProgressDialog(activity, null);
        }
        PlayUrlActivity.getPlayButton(activity).setEnabled(false);
        PlayUrlActivity.getStopButton(activity).setEnabled(false);
        return false;
    }
}
