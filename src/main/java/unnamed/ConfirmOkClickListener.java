/*
 * Handles the confirm dialog's OK button: the dialog is dismissed first, then the listener's
 * onConfirm runs.
 */
package unnamed;

import android.view.View;

public class ConfirmOkClickListener implements View.OnClickListener {
    public final ConfirmDialog dialog;
    public final ConfirmDialog.ConfirmListener listener;

    public ConfirmOkClickListener(ConfirmDialog dialog, ConfirmDialog.ConfirmListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        listener.onConfirm();
    }
}
