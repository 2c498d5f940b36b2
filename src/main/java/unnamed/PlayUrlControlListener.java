/*
 * One listener shared by the play and stop buttons. It compares the clicked view with the
 * activity's play button by identity.
 */
package unnamed;

import android.view.View;

import audio.music.mp3player.musicplayer.PlayUrlActivity;

/**
 * The play and stop buttons: play starts the current stream again, stop ends it.
 */
public class PlayUrlControlListener implements View.OnClickListener {
    public final PlayUrlActivity activity;

    public PlayUrlControlListener(PlayUrlActivity playUrlActivity) {
        this.activity = playUrlActivity;
    }

    @Override
    public void onClick(View view) {
        if (view == PlayUrlActivity.getPlayButton(activity)) {
            PlayUrlActivity.startPlayback(activity);
        } else {
            PlayUrlActivity.stopPlayback(activity);
        }
    }
}
