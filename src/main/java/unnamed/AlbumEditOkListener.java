/*
 * Handles the edit dialog's OK button. When hasInputError reports a problem, it does nothing.
 * Otherwise it passes the album, the trimmed title, artist and year text, and the chosen cover
 * path to the dialog's listener, then dismisses the dialog.
 */
package unnamed;

import android.view.View;

/** Saves the album's new title, artist, year and cover once they pass validation, then closes. */
public class AlbumEditOkListener implements View.OnClickListener {
    public final AlbumEditDialog dialog;

    public AlbumEditOkListener(AlbumEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The dialog stays open so the user can correct the input.
        if (AlbumEditDialog.hasInputError(dialog)) {
            return;
        }
        // The year is passed on as trimmed text, and any parsing is left to the listener.
        AlbumEditDialog.getListener(dialog).onSave(AlbumEditDialog.getAlbumInfo(dialog),
                AlbumEditDialog.getTitleEdit(dialog).getText().toString().trim(),
                AlbumEditDialog.getArtistEdit(dialog).getText().toString().trim(),
                AlbumEditDialog.getYearEdit(dialog).getText().toString().trim(), AlbumEditDialog.getCoverPath(dialog));
        // The dialog is dismissed only after onSave has returned.
        dialog.dismiss();
    }
}
