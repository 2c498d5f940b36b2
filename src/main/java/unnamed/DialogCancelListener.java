/*
 * Dialog button handler that cancels the dialog, whichever button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import audio.music.mp3player.musicplayer.MainActivity;

public class DialogCancelListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public DialogCancelListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
