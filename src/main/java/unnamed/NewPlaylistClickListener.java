/*
 * Tells the picker dialog's listener to create a new playlist, then dismisses the dialog; the
 * listener is called before the dismiss.
 */
package unnamed;

import android.view.View;

public class NewPlaylistClickListener implements View.OnClickListener {
    public final PlaylistPickerDialog dialog;

    public NewPlaylistClickListener(PlaylistPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        PlaylistPickerDialog.getListener(dialog).onNewPlaylistClick();
        dialog.dismiss();
    }
}
