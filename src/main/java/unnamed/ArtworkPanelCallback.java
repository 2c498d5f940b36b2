/*
 * Reacts to a panel being shown on the playback screen. It hides the artwork and shows the
 * transition view in its place.
 */
package unnamed;

import android.view.View;

import audio.music.mp3player.musicplayer.R;
import audio.music.mp3player.musicplayer.activities.PlaybackActivity;

/**
 * While a panel or the artwork transition is up, the artwork gives way to the transition view.
 */
public class ArtworkPanelCallback extends PanelCallback {
    public final PlaybackActivity activity;

    public ArtworkPanelCallback(PlaybackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPanelShow(PanelView panel) {
        // INVISIBLE rather than GONE keeps the artwork's space, so the layout does not move.
        activity.findViewById(R.id.layout_artwork).setVisibility(View.INVISIBLE);
        PlaybackActivity.getTransitionView(activity).setVisibility(View.VISIBLE);
    }
}
