/*
 * Applies the equalizer preset picked in a spinner, then refreshes the activity's band labels; a
 * failure in either step closes the equalizer screen.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import audio.music.mp3player.musicplayer.activities.EqualizerActivity;

public class EqualizerSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final EqualizerActivity activity;

    public EqualizerSpinnerListener(EqualizerActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Spinner position n selects preset n - 1; for example, position 3 selects preset 2.
        try {

            // The first entry is not a preset
            if (position >= 1)
                EqualizerHelper.usePreset((short) (position - 1));

            // The labels are refreshed even for position 0, where the preset is left unchanged.
            activity.updateBandLabels();

        } catch (Exception e) {
            activity.finish();
            e.printStackTrace();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
