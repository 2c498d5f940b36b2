/*
 * Closes the confirm dialog when its cancel button is clicked, and calls no listener.
 */
package unnamed;

import android.view.View;

public class ConfirmCancelClickListener implements View.OnClickListener {
    public final ConfirmDialog dialog;

    public ConfirmCancelClickListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
