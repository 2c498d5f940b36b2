/*
 * Dismisses the album edit dialog without saving anything.
 */
package unnamed;

import android.view.View;

public class AlbumEditCancelListener implements View.OnClickListener {
    public final AlbumEditDialog dialog;

    public AlbumEditCancelListener(AlbumEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
