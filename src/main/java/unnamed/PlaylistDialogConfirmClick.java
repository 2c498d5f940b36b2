/*
 * Handles the dialog's confirm button. CreatePlaylistDialog validates the name, PlaylistStore
 * writes it to the media store, and only then is the dialog closed and its listener told. A
 * listener that reloads the list therefore sees the change.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

/** Creates the named playlist, or renames the target in rename mode; a refused name keeps the dialog open. */
public class PlaylistDialogConfirmClick implements View.OnClickListener {
    public final CreatePlaylistDialog dialog;
    public final EditText nameText;
    public final AlertDialog alertDialog;

    public PlaylistDialogConfirmClick(CreatePlaylistDialog dialog, EditText nameText, AlertDialog alertDialog) {
        this.dialog = dialog;
        this.nameText = nameText;
        this.alertDialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        String name = CreatePlaylistDialog.callValidateName(dialog, nameText);
        // An empty result means validation refused the name; returning before dismiss leaves the
        // dialog up for another try.
        if (name.isEmpty()) {
            return;
        }
        PlaylistStore store = PlaylistStore.getInstance(alertDialog.getContext());
        PlaylistItem playlist = CreatePlaylistDialog.getPlaylist(dialog);
        // Renaming needs both the mode flag and a target, so rename mode with no playlist falls
        // through to creating one.
        if (CreatePlaylistDialog.isRenameMode(dialog) && playlist != null) {
            store.renamePlaylist(playlist.getId(), name);
        } else {
            store.createPlaylist(name);
        }
        alertDialog.dismiss();
        if (CreatePlaylistDialog.getListener(dialog) != null) {
            CreatePlaylistDialog.getListener(dialog).onConfirm();
        }
    }
}
