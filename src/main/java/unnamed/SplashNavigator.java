/*
 * Runnable that leaves the splash screen: it starts the main activity and then finishes the
 * splash, so going back does not return to it.
 */
package unnamed;

import android.content.Intent;

import audio.music.mp3player.musicplayer.MainActivity;
import audio.music.mp3player.musicplayer.activities.SplashScreen;

public class SplashNavigator implements Runnable {
	public final SplashScreen screen;

	public SplashNavigator(SplashScreen screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		Intent intent = new Intent(screen, MainActivity.class);
		screen.startActivity(intent);
		screen.finish();
	}
}
