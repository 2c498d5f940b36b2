/*
 * Closes the screenshot dialog without saving or sharing the captured picture.
 */
package unnamed;

import android.view.View;

public class ScreenShotCancelListener implements View.OnClickListener {
    public final ScreenShotDialog dialog;

    public ScreenShotCancelListener(ScreenShotDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
