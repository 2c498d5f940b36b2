/*
 * A dialog fragment that shows a bitmap given through setScreenShot, with share and cancel
 * buttons. The buttons are wired to ScreenShotShareListener and ScreenShotCancelListener, which
 * receive the fragment and can read the bitmap through getScreenShot. setScreenShot must be called
 * before the dialog is created.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import audio.music.mp3player.musicplayer.R;

public class ScreenShotDialog extends DialogFragment {
    /**
     * Held in a plain field rather than in the fragment's arguments.
     */
    public Bitmap screenShot;

    public void setScreenShot(Bitmap screenShot) {
        this.screenShot = screenShot;
    }
    public static Bitmap getScreenShot(ScreenShotDialog dialog) {
        return dialog.screenShot;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View rootView = getActivity().getLayoutInflater().inflate(
                R.layout.layout_screen_shot_dialog, null);
        builder.setView(rootView);
        ImageView imgScreenShot = (ImageView) rootView.findViewById(R.id.screen_shot);
        // Without a bitmap the image stays empty and the share button gets no listener; only
        // cancel responds.
        if (screenShot != null) {
            imgScreenShot.setImageBitmap(screenShot);
            rootView.findViewById(R.id.action_share).setOnClickListener(new ScreenShotShareListener(this));
        }
        rootView.findViewById(R.id.action_cancel).setOnClickListener(new ScreenShotCancelListener(this));
        return builder.create();
    }
}
