/*
 * Writes the dialog's bitmap to the app cache and wraps the file in a FileProvider URI. It then
 * starts a chooser for ACTION_SEND, and the dialog closes only after the chooser is launched.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import audio.music.mp3player.musicplayer.R;

/**
 * Saves the screenshot as a PNG and offers it to the apps that can share a picture.
 */
public class ScreenShotShareListener implements View.OnClickListener {
    public final ScreenShotDialog dialog;

    public ScreenShotShareListener(ScreenShotDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Context context = dialog.getActivity();
        // A fixed path, so each share overwrites the previous picture.
        File file = new File(context.getCacheDir(), "shared/screenshot.png");
        // If the folder can't be made, opening the stream throws and the catch below handles it.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            ScreenShotDialog.getScreenShot(dialog).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // On a failed write the dialog stays open and nothing is shared.
            Log.e("ScreenShot", "cannot save", e);
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".files", file))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(send, context.getString(R.string.playback_share)));
        dialog.dismiss();
    }
}
