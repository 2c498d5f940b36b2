/*
 * Listens to CreatePlaylistDialog for an AddToPlaylistListener. On confirm it hands the store's
 * newest playlist to the parent's onPlaylistSelected, so the parent's own adding and messages
 * apply.
 */
package unnamed;

/** Adds the song to the playlist just made. */
public class AddToNewPlaylistListener implements CreatePlaylistDialog.OnConfirmListener {
    public final AddToPlaylistListener parent;

    public AddToNewPlaylistListener(AddToPlaylistListener parent) {
        this.parent = parent;
    }

    @Override
    public void onConfirm() {
        parent.onPlaylistSelected(PlaylistStore.getInstance(parent.fragment.getActivity()).getNewestPlaylist());
    }
}
