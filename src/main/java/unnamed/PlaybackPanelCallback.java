/*
 * Panel callback that forwards show and hide events to the activity's panel callback; after a hide
 * it also sets the transition view GONE, freeing its space, and shows the artwork view and artwork
 * layout.
 */
package unnamed;

import android.view.View;

import audio.music.mp3player.musicplayer.R;
import audio.music.mp3player.musicplayer.activities.PlaybackActivity;

public class PlaybackPanelCallback extends PanelCallback {
	public final PlaybackActivity activity;

	public PlaybackPanelCallback(PlaybackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPanelShow(PanelView panel) {
		PlaybackActivity.getPanelCallback(activity).onPanelShow(panel);
	}

	@Override
	public void onPanelHide(PanelView panel) {
		PlaybackActivity.getPanelCallback(activity).onPanelHide(panel);
		PlaybackActivity.getTransitionView(activity).setVisibility(View.GONE);
		PlaybackActivity.getArtworkView(activity).setVisibility(View.VISIBLE);
		activity.findViewById(R.id.layout_artwork).setVisibility(View.VISIBLE);
	}
}
