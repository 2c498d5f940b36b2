/*
 * Loads the unknown-artist placeholder once into a static cache and returns a fresh, mutable copy
 * built from its constant state on each call.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import audio.music.mp3player.musicplayer.R;

public class ArtistDrawables {
	public static Drawable unknownArtistDrawable;
	public static Drawable unknownArtistDrawableAlt;

	public static Drawable getUnknownArtistDrawable(Context context) {
		if (unknownArtistDrawable == null) {
			unknownArtistDrawable = context.getResources().getDrawable(R.drawable.ic_artist_unknown);
		}
		
		// mutate() gives the returned copy its own state, so tinting or changing it does not alter
		// the cached drawable or other copies.
		return unknownArtistDrawable.getConstantState().newDrawable(context.getResources()).mutate();
	}
	
	public static Drawable getUnknownArtistDrawableAlt(Context context) {
		if (unknownArtistDrawableAlt == null) {
			unknownArtistDrawableAlt = context.getResources().getDrawable(R.drawable.ic_artist_unknown);
		}
		
		return unknownArtistDrawableAlt.getConstantState().newDrawable(context.getResources()).mutate();
	}
}
