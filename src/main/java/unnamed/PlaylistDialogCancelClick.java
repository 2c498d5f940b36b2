/*
 * Closes the create-or-rename playlist dialog without writing anything: the typed name is dropped,
 * and the dialog's confirm listener isn't called.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

public class PlaylistDialogCancelClick implements View.OnClickListener {
    public final CreatePlaylistDialog dialog;
    public final AlertDialog alertDialog;

    public PlaylistDialogCancelClick(CreatePlaylistDialog dialog, AlertDialog alertDialog) {
        this.dialog = dialog;
        this.alertDialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        alertDialog.dismiss();
    }
}
