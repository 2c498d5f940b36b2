/*
 * Screen for the audio equalizer held in EqualizerHelper: an on/off switch in the toolbar, a
 * bass-boost slider, one slider per band, a preset spinner and a banner below. onCreate builds the
 * bands and presets through initEqualizer, which shows a toast and closes the screen if any step
 * throws. The switch lives in the options menu, so initSwitch is tried both there and in
 * initEqualizer, and it runs only from whichever call first finds the switch. Changes go out
 * through the listener classes, and onPause saves the helper state.
 */
package audio.music.mp3player.musicplayer.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import audio.music.mp3player.musicplayer.R;

import java.util.Arrays;
import java.util.List;

import unnamed.BackgroundHelper;
import unnamed.BandSeekListener;
import unnamed.BassBoostSeekListener;
import unnamed.EqualizerHelper;
import unnamed.EqualizerSpinnerListener;
import unnamed.EqualizerSwitchListener;

public class EqualizerActivity extends BaseActivity {
    public SwitchCompat equalizerSwitch;

    public Spinner presetsSpinner;

    /**
     * Switch state read at init; it also decides whether the band controls start out enabled.
     */
    public boolean enabled;
    /**
     * Guards initSwitch so that the state and listener are set only once per activity instance;
     * onCreate resets it.
     */
    public boolean initialized;

    public RelativeLayout bannerContainer;

    public final void initSwitch() {
        // During onCreate the menu is usually not built yet, so equalizerSwitch is null and this
        // waits for the call from onCreateOptionsMenu.
        if (!initialized && equalizerSwitch != null) {
            enabled = EqualizerHelper.isEnabled();
            equalizerSwitch.setChecked(enabled);

            LinearLayout container = (LinearLayout) findViewById(R.id.layout_equalizer);
            // When the effect is off, the whole equalizer layout and its children are disabled,
            // except any toolbars.
            setViewEnabled(container, enabled);

            equalizerSwitch.setOnCheckedChangeListener(new EqualizerSwitchListener(this));
            initialized = true;
        }
    }

    /**
     * Order matters: updateBandLabels reads the slider views that initBands has just added.
     */
    public final void initEqualizer() {
        try {
            initSwitch();
            initBassBoost();
            initBands();
            updateBandLabels();
            initPresets();
        } catch (Exception exception) {
            try {
                Toast.makeText(this, getString(R.string.error_to_load_equalizer), Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            finish();
            exception.printStackTrace();
        }
    }

    public void loadBanner() {
        loadBanner(bannerContainer, getString(R.string.banner_id));
    }

    public final void initBassBoost() {
        SeekBar bassBoost = (SeekBar) findViewById(R.id.bassboost_slider);
        // A range of 0 to 1000 matches the strength range of Android's BassBoost effect; the
        // stored strength is used directly as progress.
        bassBoost.setMax(1000);
        bassBoost.setProgress(EqualizerHelper.getBassBoostStrength());
        bassBoost.setOnSeekBarChangeListener(new BassBoostSeekListener(this));
    }

    public final void initPresets() {
        presetsSpinner = (Spinner) findViewById(R.id.presets_spinner);
        ArrayAdapter<String> spinnerArrayAdapter = new PresetAdapter(this, R.layout.item_spinner_equalizer, Arrays.asList(EqualizerHelper.getPresetNames(this)));
        presetsSpinner.setAdapter(spinnerArrayAdapter);
        try {
            // A stored preset index at or past the end of the list selects the last entry instead;
            // for example, index 10 with 10 names selects index 9.
            if (EqualizerHelper.getCurrentPreset() < presetsSpinner.getCount())
                presetsSpinner.setSelection(EqualizerHelper.getCurrentPreset());
            else
                presetsSpinner.setSelection(presetsSpinner.getCount() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        presetsSpinner.setOnItemSelectedListener(new EqualizerSpinnerListener(this));
    }

    public final void initBands() {
        ViewGroup frequencyLayout = (ViewGroup) findViewById(R.id.equalizer_layout);
        short[] levelRange = EqualizerHelper.getBandLevelRange();
        // Without a level range no sliders are built, and updateBandLabels stops at the same
        // check.
        if (levelRange == null)
            return;

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f);

        short numberOfBands = EqualizerHelper.getNumberOfBands();
        for (short i = 0; i < numberOfBands; i++) {
            View equalizerSlider = getLayoutInflater().inflate(R.layout.equalizer_slider, frequencyLayout, false);

            SeekBar bar = (SeekBar) equalizerSlider.findViewById(R.id.seek_bar);
            // A seek bar starts at 0, so the range is shifted. For levels from -1500 to 1500 the
            // max is 3000, and level 0 sits at progress 1500.
            bar.setMax(levelRange[1] - levelRange[0]);
            bar.setTag(i);

            TextView level = (TextView) equalizerSlider.findViewById(R.id.level);
            bar.setOnSeekBarChangeListener(new BandSeekListener(this, levelRange, level));
            // Each slider is added at index i, so child i of the layout is band i, which
            // updateBandLabels relies on.
            frequencyLayout.addView(equalizerSlider, i, layoutParams);
        }
    }

    public final void updateBandLabels() {
        ViewGroup frequencyLayout = (ViewGroup) findViewById(R.id.equalizer_layout);
        short[] levelRange = EqualizerHelper.getBandLevelRange();
        if (levelRange == null)
            return;

        short numberOfBands = EqualizerHelper.getNumberOfBands();

        for (short i = 0; i < numberOfBands; i++) {
            // Expects initBands to have filled the layout already; a missing child would throw
            // here, and initEqualizer would catch it.
            View equalizerSlider = frequencyLayout.getChildAt(i);
            TextView frequency = (TextView) equalizerSlider.findViewById(R.id.frequency);
            TextView level = (TextView) equalizerSlider.findViewById(R.id.level);
            SeekBar seekbar = (SeekBar) equalizerSlider.findViewById(R.id.seek_bar);

            int freq = EqualizerHelper.getBandFrequency(i);
            // Integer division by 1000 gives Hz and by 1000000 gives kHz: 60000 shows 60Hz, 910000
            // shows 910Hz, and 14000000 shows 14kHz.
            if (freq < 1000000) {
                frequency.setText(freq / 1000 + "Hz");
            } else {
                frequency.setText(freq / 1000000 + "kHz");
            }
            short lev = EqualizerHelper.getBandLevel(i);
            seekbar.setProgress(lev - levelRange[0]);
            // Levels are divided by 100 with integer division, and positive values get a plus
            // sign: 1500 shows +15dB, -600 shows -6dB, and 0 shows 0dB.
            level.setText((lev > 0 ? "+" : "") + lev / 100 + "dB");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equalizer);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initialized = false;
        initEqualizer();

        bannerContainer = (RelativeLayout) findViewById(R.id.ll_banner_bottom);
        loadBanner();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.equalizer, menu);

        MenuItem item = menu.findItem(R.id.action_switch);
        // The switch sits in the menu item's action view, so it exists only after the menu has
        // been inflated.
        equalizerSwitch = (SwitchCompat) MenuItemCompat.getActionView(item).findViewById(R.id.switch_button);

        initSwitch();
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // Saving before super.onPause stores the settings every time the screen leaves the
        // foreground.
        EqualizerHelper.save(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        BackgroundHelper.apply(this, findViewById(R.id.layout_equalizer));
    }

    class PresetAdapter extends ArrayAdapter<String> {
        public List<String> presets;

        public PresetAdapter(Context context, int resource, List<String> objects) {
            super(context, resource, objects);
            presets = objects;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a new row and ignores convertView, so rows never carry text over
            // from one another.
            View v = getLayoutInflater().inflate(R.layout.item_dropdown_view_spinner, parent, false);
            TextView nameText = (TextView) v.findViewById(R.id.item_name_equalizer);
            nameText.setText(presets.get(position));
            return v;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = getLayoutInflater().inflate(R.layout.item_spinner_equalizer, parent, false);
            TextView nameText = (TextView) v.findViewById(R.id.item_name_equalizer);
            nameText.setText(presets.get(position));
            return v;
        }
    }

    public final void setViewEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
        // Recurses through child groups but skips any Toolbar child, so the controls inside a
        // toolbar keep their state.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (!(child instanceof Toolbar))
                    setViewEnabled(child, enabled);
            }
        }
    }
}
