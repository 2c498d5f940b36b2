package unnamed;

import android.view.View;

import java.util.ArrayList;

import audio.music.mp3player.musicplayer.activities.SearchActivity;
import audio.music.mp3player.musicplayer.model.Song;

/** A result's row plays the results from it. */
public class SearchResultClickListener implements View.OnClickListener {
    public final SearchActivity.Host host;
    public final Song song;

    public SearchResultClickListener(SearchActivity.Host host, Song song) {
        this.host = host;
        this.song = song;
    }

    @Override
    public void onClick(View view) {
        // Unbound until the service connects; the tap is then lost.
        if (PlaybackHolder.service != null) {
            PlaybackHolder.service.playSongs(new ArrayList<>(host.activity.results), host.activity.results.indexOf(song));
        }
    }
}
