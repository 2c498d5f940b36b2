/*
 * Does the same for an AddToPlaylistListenerAlt. On confirm it passes the store's newest playlist
 * to that parent's onPlaylistSelected, so the parent does the adding and reports the result.
 */
package unnamed;

/** Adds the song to the playlist just made. */
public class AddToNewPlaylistListenerAlt implements CreatePlaylistDialog.OnConfirmListener {
    public final AddToPlaylistListenerAlt parent;

    public AddToNewPlaylistListenerAlt(AddToPlaylistListenerAlt parent) {
        this.parent = parent;
    }

    @Override
    public void onConfirm() {
        parent.onPlaylistSelected(PlaylistStore.getInstance(parent.fragment.getActivity()).getNewestPlaylist());
    }
}
