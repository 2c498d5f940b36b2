/*
 * Shows a dialog titled with the permission string, the given message and one OK button that calls
 * the given listener.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import audio.music.mp3player.musicplayer.R;

public class DialogUtils {
    /**
     * The dialog is built and shown at once, so the caller must be on the UI thread with a context
     * that can show dialogs.
     */
    public static void showMessageDialog(Context context, String message, DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(context);
        mAlertDialog.setTitle(R.string.permission)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, onClickListener)
                .show();
    }
}
