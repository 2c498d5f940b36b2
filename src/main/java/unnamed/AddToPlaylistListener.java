/*
 * Handles the two outcomes of a playlist picker opened from an artist fragment. Picking an
 * existing playlist stores the song held here into it and toasts success or failure. Asking for a
 * new playlist opens a create dialog whose listener wraps this object. The song and fragment are
 * fixed at construction and read on every callback.
 */
package unnamed;

import android.widget.Toast;

import audio.music.mp3player.musicplayer.R;
import audio.music.mp3player.musicplayer.model.Song;

public class AddToPlaylistListener implements PlaylistPickerDialog.PlaylistPickerListener {
    /* Add song to playlist with PlaylistItem */
    public final PlaylistPickerDialog dialog;
    public final Song song;
    public final ArtistFragment fragment;

    public AddToPlaylistListener(ArtistFragment artistFragment, Song song, PlaylistPickerDialog playlistPickerDialog) {
        this.fragment = artistFragment;
        this.song = song;
        this.dialog = playlistPickerDialog;
    }

    @Override
    public void onPlaylistSelected(PlaylistItem playlistItem) {
        try {
            // Any exception from the store call or the success toast lands in the catch and shows
            // the failure toast, so a failure is reported rather than thrown.
            PlaylistStore.addSongToPlaylist(fragment.getActivity(), playlistItem.getId(), song);
            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.add_to_playlist_success), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.add_to_playlist_fail), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onNewPlaylistClick() {
        CreatePlaylistDialog createDialog = CreatePlaylistDialog.newInstance(fragment.getActivity());
        createDialog.setListener(new AddToNewPlaylistListener(this));
        createDialog.show(fragment.getActivity().getSupportFragmentManager(), "create_playlist");
    }
}
