/*
 * Opens an image picker when the cover control is clicked. The request code lets the dialog
 * recognise the result.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

/** Asks for an image; the pick comes back to the dialog's onActivityResult. */
public class EditCoverClickListener implements View.OnClickListener {
    public final AlbumEditDialog dialog;

    public EditCoverClickListener(AlbumEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), dialog.pickImageRequest);
    }
}
