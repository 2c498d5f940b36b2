/*
 * Builds the settings screen from the preferences XML resource; PreferenceActivity reads and
 * stores the values itself.
 */
package audio.music.mp3player.musicplayer.activities;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import audio.music.mp3player.musicplayer.R;

public class PreferencesActivity extends PreferenceActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
