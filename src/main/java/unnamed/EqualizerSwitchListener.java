/*
 * Keeps the equalizer and its controls in step with a switch. The checked value goes to
 * EqualizerHelper first, then the layout_equalizer container is enabled or disabled through the
 * activity.
 */
package unnamed;

import android.widget.CompoundButton;
import android.widget.LinearLayout;

import audio.music.mp3player.musicplayer.R;
import audio.music.mp3player.musicplayer.activities.EqualizerActivity;

public class EqualizerSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final EqualizerActivity activity;

    public EqualizerSwitchListener(EqualizerActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        EqualizerHelper.setEnabled(isChecked);
        // The container is looked up again on every change rather than kept in a field.
        LinearLayout equalizeRootLayout = (LinearLayout) activity.findViewById(R.id.layout_equalizer);
        activity.setViewEnabled(equalizeRootLayout, isChecked);
    }
}
