package unnamed;

import android.widget.Toast;

import audio.music.mp3player.musicplayer.R;
import audio.music.mp3player.musicplayer.model.Song;

import java.util.List;

/** Adds the Songs tab's song, or all its songs, to the playlist chosen or to a new one. */
public class AddSongsToPlaylistListener implements PlaylistPickerDialog.PlaylistPickerListener, CreatePlaylistDialog.OnConfirmListener {
    public final SongsFragment fragment;
    public final List<Song> songs;

    public AddSongsToPlaylistListener(SongsFragment fragment, List<Song> songs) {
        this.fragment = fragment;
        this.songs = songs;
    }

    @Override
    public void onPlaylistSelected(PlaylistItem playlist) {
        try {
            for (Song song : songs) {
                PlaylistStore.addSongToPlaylist(fragment.getActivity(), playlist.getId(), song);
            }
            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.add_to_playlist_success), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.add_to_playlist_fail), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onNewPlaylistClick() {
        CreatePlaylistDialog dialog = CreatePlaylistDialog.newInstance(null);
        dialog.setListener(this);
        dialog.show(fragment.getFragmentManager(), "create_playlist");
    }

    /** The new playlist is made: the songs go into it. */
    @Override
    public void onConfirm() {
        onPlaylistSelected(PlaylistStore.getInstance(fragment.getActivity()).getNewestPlaylist());
    }
}
