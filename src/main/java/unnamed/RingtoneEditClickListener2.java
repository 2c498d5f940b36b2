/*
 * Opens the ringtone editor for one song: an ACTION_EDIT intent carries the song's file path as
 * its data and the title, artist and album id as extras, and is started for a result.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import audio.music.mp3player.musicplayer.ChooseSongActivity;
import audio.music.mp3player.musicplayer.activities.RingtoneEditActivity;
import audio.music.mp3player.musicplayer.model.Song;

public class RingtoneEditClickListener2 implements View.OnClickListener {
	public final ChooseSongActivity.Adapter adapter;
	public final Song song;

	public RingtoneEditClickListener2(ChooseSongActivity.Adapter adapter, Song song) {
		this.adapter = adapter;
		this.song = song;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_EDIT, Uri.parse(song.getPath()));
		intent.putExtra("song_name", song.getTitle());
		intent.putExtra("artist_name", song.getArtist());
		intent.putExtra("album_id", song.getAlbumId());
		// setClassName makes the intent explicit, so only the editor class in this app's package
		// receives it.
		intent.setClassName(adapter.activity.getPackageName(), RingtoneEditActivity.class.getName());
		adapter.activity.startActivityForResult(intent, 1);
	}
}
