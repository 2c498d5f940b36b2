/*
 * Shows the splash layout, then after one second runs SplashNavigator through a Handler on the
 * main thread.
 */
package audio.music.mp3player.musicplayer.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import audio.music.mp3player.musicplayer.R;

import unnamed.SplashNavigator;

public class SplashScreen extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        new Handler().postDelayed(new SplashNavigator(this), 1000);
    }
}
