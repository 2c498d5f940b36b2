/*
 * A click on the shuffle action passes the artist fragment's songs, in shuffled order, to the
 * playback service from position zero. Clicks on other views, or while the service is null, do
 * nothing.
 */
package unnamed;

import android.view.View;

import audio.music.mp3player.musicplayer.R;

public class ShuffleClickListener implements View.OnClickListener {
    public final ArtistFragment fragment;
    public ShuffleClickListener(ArtistFragment artistFragment) {
        this.fragment = artistFragment;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.action_shuffle && ArtistFragment.getPlaybackService(fragment) != null) {
            ArtistFragment.getPlaybackService(fragment).playSongs(ArtistFragment.SongShuffler.shuffle(ArtistFragment.getSongs(fragment)), 0);
        }
    }
}
