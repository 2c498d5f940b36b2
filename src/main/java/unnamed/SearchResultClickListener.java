/*
 * One listener per result row handles both the row and its menu button, telling them apart by view
 * id. The menu path opens a PlaylistPickerDialog whose choice goes to PlaylistSelectListener along
 * with this song.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;

import audio.music.mp3player.musicplayer.R;
import audio.music.mp3player.musicplayer.activities.SearchActivity;
import audio.music.mp3player.musicplayer.model.Song;

/** A result's row plays the results from it; its menu button adds it to a playlist. */
public class SearchResultClickListener implements View.OnClickListener {
    public final SearchActivity.Host host;
    public final Song song;

    public SearchResultClickListener(SearchActivity.Host host, Song song) {
        this.host = host;
        this.song = song;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.song_menu) {
            PlaylistPickerDialog dialog = PlaylistPickerDialog.newInstance();
            dialog.setListener(new PlaylistSelectListener(host, song, dialog));
            dialog.show(host.activity.getSupportFragmentManager(), "choose_playlist");
            return;
        }
        // Unbound until the service connects; the tap is then lost.
        if (PlaybackHolder.service != null) {
            // The results are copied before being handed over, so a later search doesn't change
            // the queue; the start index is this song's first position in the results.
            PlaybackHolder.service.playSongs(new ArrayList<>(host.activity.results), host.activity.results.indexOf(song));
        }
    }
}
