/*
 * Handles playlist picker choices for one song from search: choosing an existing playlist adds the
 * song and shows a success or failure toast, while asking for a new playlist opens a
 * create-playlist dialog whose listener is given this object.
 */
package unnamed;

import android.widget.Toast;

import audio.music.mp3player.musicplayer.R;
import audio.music.mp3player.musicplayer.activities.SearchActivity;
import audio.music.mp3player.musicplayer.model.Song;

public class PlaylistSelectListener implements PlaylistPickerDialog.PlaylistPickerListener {
	public final SearchActivity.Host host;
	public final Song song;
	public final PlaylistPickerDialog dialog;

	public PlaylistSelectListener(SearchActivity.Host host, Song song, PlaylistPickerDialog dialog) {
		this.host = host;
		this.song = song;
		this.dialog = dialog;
	}

	@Override
	public void onPlaylistSelected(PlaylistItem playlist) {
		// Any exception from the add ends in the failure toast and is not rethrown, so the picker
		// flow continues either way.
		try {
			PlaylistStore.addSongToPlaylist(host.activity, playlist.getId(), song);
			Toast.makeText(host.activity, host.activity.getString(R.string.add_to_playlist_success), Toast.LENGTH_SHORT).show();
		} catch (Exception ex) {
			Toast.makeText(host.activity, host.activity.getString(R.string.add_to_playlist_fail), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onNewPlaylistClick() {
		// The dialog is shown through the host activity's support fragment manager under the tag
		// "create_playlist".
		CreatePlaylistDialog createDialog = CreatePlaylistDialog.newInstance(host.activity);
		createDialog.setListener(new CreatePlaylistListener(this));
		createDialog.show(host.activity.getSupportFragmentManager(), "create_playlist");
	}
}
