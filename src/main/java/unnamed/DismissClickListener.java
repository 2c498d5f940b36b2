/*
 * Dismisses the dialog passed at construction each time the view it is set on is clicked.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import audio.music.mp3player.musicplayer.PlayUrlActivity;

public class DismissClickListener implements View.OnClickListener {
    public final PlayUrlActivity activity;
    public final Dialog dialog;

    public DismissClickListener(PlayUrlActivity playUrlActivity, Dialog dialog) {
        this.activity = playUrlActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Only the dialog closes; the activity is left as it is.
        this.dialog.dismiss();
    }
}
