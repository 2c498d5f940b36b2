/*
 * Shows the about screen, filling its text from a format string with the app name and the
 * installed version name read from the package manager.
 */
package audio.music.mp3player.musicplayer;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import audio.music.mp3player.musicplayer.activities.BaseActivity;

public class AboutUsActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        try {
            // Flag 0 asks for no extra package details, because only versionName is read.
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.about_text)).setText(getString(R.string.about_text, getString(R.string.app_name), version));
        } catch (PackageManager.NameNotFoundException e) {
            // Cannot happen: the app's own package is installed.
        }
    }
}
