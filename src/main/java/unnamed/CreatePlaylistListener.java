/*
 * After a new playlist is confirmed, hands the newest playlist to the waiting selection listener.
 * The song is then added as if that playlist had been picked.
 */
package unnamed;

/** Adds the song to the playlist just made. */
public class CreatePlaylistListener implements CreatePlaylistDialog.OnConfirmListener {
    public final PlaylistSelectListener parent;

    public CreatePlaylistListener(PlaylistSelectListener parent) {
        this.parent = parent;
    }

    @Override
    public void onConfirm() {
        // The newest playlist is taken to be the one just created.
        parent.onPlaylistSelected(PlaylistStore.getInstance(parent.host.activity).getNewestPlaylist());
    }
}
