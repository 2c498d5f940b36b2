/*
 * Dialog that asks for a playlist name, either for a new playlist or to rename an existing one.
 * onCreateDialog inflates the layout, fills in the title and name in rename mode, and wires OK and
 * Cancel to listener classes that receive this dialog, the name field and the AlertDialog. Those
 * classes reach the dialog's state through the static accessors. validateName returns the trimmed
 * name, or "" after putting an error on the field. setRenameTarget must be called before the
 * dialog is created for the fill-in to apply.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import audio.music.mp3player.musicplayer.R;

public class CreatePlaylistDialog extends DialogFragment {
    /**
     * The argument is not used. The dialog starts in create mode, and rename mode comes only from
     * setRenameTarget.
     */
    public static CreatePlaylistDialog newInstance(Object playlist) {

        return new CreatePlaylistDialog();
    }

    public PlaylistItem playlist;
    public boolean renameMode = false;
    public OnConfirmListener listener;

    public static String callValidateName(CreatePlaylistDialog dialog, EditText editText) {
        return dialog.validateName(editText);
    }

    public static PlaylistItem getPlaylist(CreatePlaylistDialog dialog) {
        return dialog.playlist;
    }

    public static OnConfirmListener getListener(CreatePlaylistDialog dialog) {
        return dialog.listener;
    }

    public static boolean isRenameMode(CreatePlaylistDialog dialog) {
        return dialog.renameMode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        LinearLayout root = new LinearLayout(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View dialogView = inflater.inflate(R.layout.create_playlist_dialog, root, false);

        final EditText playlistName = (EditText) dialogView.findViewById(R.id.playlist_name);

        // The fill-in needs both rename mode and a target. Rename mode with a null playlist
        // behaves like create mode.
        if (renameMode && playlist != null) {
            ((TextView) dialogView.findViewById(R.id.tv_title)).setText(getActivity().getString(R.string.rename_playlist));
            playlistName.setText(playlist.getName());
            playlistName.requestFocus(View.FOCUS_UP);
        }

        // The dialog has no built-in buttons; OK and Cancel are views in the inflated layout.
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).setView(dialogView).create();

        dialogView.findViewById(R.id.action_ok).setOnClickListener(new PlaylistDialogConfirmClick(this, playlistName, alertDialog));
        dialogView.findViewById(R.id.action_cancel).setOnClickListener(new PlaylistDialogCancelClick(this, alertDialog));
        return alertDialog;
    }

    /**
     * "" marks a rejected name. Examples: "  Rock " gives "Rock"; "   " gives "" with the
     * empty-name error; a name PlaylistStore already has gives "" with the exists error. In rename
     * mode an unchanged name returns before the exists check, which would otherwise reject the
     * playlist's own name.
     */
    public final String validateName(EditText editText) {
        String name = editText.getText().toString().trim();

        if (name.equals("")) {
            editText.setError(editText.getContext().getString(R.string.playlistNameEmpty));
            return "";
        }

        if (renameMode && playlist != null) {
            if (name.equals(playlist.getName())) {
                return name;
            }
        }

        if (PlaylistStore.getInstance(getActivity()).exists(name)) {
            editText.setError(editText.getContext().getString(R.string.playlistNameExist));
            return "";
        }

        return name;
    }

    public void setRenameTarget(boolean rename, PlaylistItem playlist) {
        this.renameMode = rename;
        this.playlist = playlist;
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        try {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        } catch (IllegalStateException exception) {
            // The transaction could not be committed; ignore it.
        }
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
