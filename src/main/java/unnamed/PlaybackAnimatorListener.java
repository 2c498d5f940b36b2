/*
 * Animation listener for the playback screen: at the start it reports the panel shown to the
 * activity's panel callback, and at the end it reports it hidden, makes the transition view
 * INVISIBLE, which keeps its space, and shows the artwork view and the artwork layout.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import audio.music.mp3player.musicplayer.R;
import audio.music.mp3player.musicplayer.activities.PlaybackActivity;

public class PlaybackAnimatorListener extends AnimatorListenerAdapter {
	public final PlaybackActivity activity;

	public PlaybackAnimatorListener(PlaybackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		super.onAnimationStart(animation);
		PlaybackActivity.getPanelCallback(activity).onPanelShow(null);
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		super.onAnimationEnd(animation);
		PlaybackActivity.getPanelCallback(activity).onPanelHide(null);
		PlaybackActivity.getTransitionView(activity).setVisibility(View.INVISIBLE);
		PlaybackActivity.getArtworkView(activity).setVisibility(View.VISIBLE);
		activity.findViewById(R.id.layout_artwork).setVisibility(View.VISIBLE);
	}
}
