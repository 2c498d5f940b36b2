/*
 * Keeps the equalizer settings in static fields and saves them to the default preferences. init
 * loads them once, and save writes them back. attach is called with each new audio session: it
 * releases the old effects, makes a new Equalizer and BassBoost, and applies the stored levels,
 * strength and on/off state. The setters store the value first and pass it to the effect only if
 * one exists, so settings changed with no session take effect at the next attach.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import audio.music.mp3player.musicplayer.R;

/**
 * The platform Equalizer and BassBoost on the player's audio session. The settings live here and in
 * the preferences, so they outlast a session and are applied again to each new one.
 */
public class EqualizerHelper {
    public static Equalizer equalizer;
    /**
     * Created and nulled together in attach, so bassBoost is non-null whenever equalizer is.
     */
    public static BassBoost bassBoost;

    public static boolean enabled;
    public static int bassBoostStrength;
    /** A spinner position: 0 is the first entry (no preset), n is preset n - 1. */
    public static int currentPreset;
    /**
     * Starts empty, so with nothing saved every band begins flat.
     */
    public static short[] bandLevels = new short[0];

    public static void init(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        enabled = prefs.getBoolean("equalizer_enabled", false);
        bassBoostStrength = prefs.getInt("equalizer_bass_boost", 0);
        currentPreset = prefs.getInt("equalizer_preset", 0);
        // For example, "-300,0,200" gives three levels. An empty string gives none, and a
        // non-numeric part makes parseShort throw.
        String[] levels = TextUtils.split(prefs.getString("equalizer_levels", ""), ",");
        bandLevels = new short[levels.length];
        for (int i = 0; i < levels.length; i++) bandLevels[i] = Short.parseShort(levels[i]);
    }

    public static void save(Context context) {
        // The live levels are read first, so a preset or a slider change made since init is what
        // gets saved.
        if (equalizer != null) keepLevels();
        String[] levels = new String[bandLevels.length];
        for (int i = 0; i < levels.length; i++) levels[i] = String.valueOf(bandLevels[i]);
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("equalizer_enabled", enabled)
                .putInt("equalizer_bass_boost", bassBoostStrength)
                .putInt("equalizer_preset", currentPreset)
                .putString("equalizer_levels", TextUtils.join(",", levels)).apply();
    }

    /** The levels the equalizer holds now, set by hand or by a preset. */
    public static void keepLevels() {
        // Only call this while an equalizer exists.
        bandLevels = new short[equalizer.getNumberOfBands()];
        for (short i = 0; i < bandLevels.length; i++) bandLevels[i] = equalizer.getBandLevel(i);
    }

    /** Called with the audio session of each new player; the effects on the last one are released. */
    public static void attach(int sessionId) {
        // The levels shown, set by hand since the last save, go on to the new session.
        if (equalizer != null) {
            keepLevels();
            // The old effects are released before the new ones are made on the new session.
            equalizer.release();
        }
        if (bassBoost != null) bassBoost.release();
        try {
            // Priority 0 is passed for both effects.
            equalizer = new Equalizer(0, sessionId);
            bassBoost = new BassBoost(0, sessionId);
            // Bands without a saved level start flat.
            for (short i = 0; i < equalizer.getNumberOfBands(); i++)
                equalizer.setBandLevel(i, i < bandLevels.length ? bandLevels[i] : 0);
            bassBoost.setStrength((short) bassBoostStrength);
            // This turns both new effects on or off to match the saved flag.
            setEnabled(enabled);
        } catch (RuntimeException e) {
            // A device without these effects still plays, only without the equalizer.
            equalizer = null;
            bassBoost = null;
            e.printStackTrace();
        }
    }

    public static boolean isEnabled() { return enabled; }

    public static void setEnabled(boolean on) {
        enabled = on;
        // The flag is kept even with no effects, so the next attach applies it.
        if (equalizer != null) {
            equalizer.setEnabled(on);
            bassBoost.setEnabled(on);
        }
    }

    public static int getBassBoostStrength() { return bassBoostStrength; }

    public static void setBassBoostStrength(int strength) {
        bassBoostStrength = strength;
        // The strength is narrowed to a short, as BassBoost takes.
        if (bassBoost != null) bassBoost.setStrength((short) strength);
    }

    /** The first entry stands for the levels set by hand; the platform's presets follow. */
    public static String[] getPresetNames(Context context) {
        int count = equalizer == null ? 0 : equalizer.getNumberOfPresets();
        // For example, five platform presets give six names, with the custom entry first.
        String[] names = new String[count + 1];
        names[0] = context.getString(R.string.equalizer_custom);
        for (short i = 0; i < count; i++) names[i + 1] = equalizer.getPresetName(i);
        return names;
    }

    public static int getCurrentPreset() { return currentPreset; }

    public static void usePreset(short preset) {
        // For example, preset 2 becomes spinner position 3, which save stores and the spinner
        // shows.
        currentPreset = preset + 1;
        if (equalizer != null) equalizer.usePreset(preset);
    }

    /** Null while no session has been handed over: the screen then builds no band sliders. */
    public static short[] getBandLevelRange() { return equalizer == null ? null : equalizer.getBandLevelRange(); }

    public static short getNumberOfBands() { return equalizer == null ? 0 : equalizer.getNumberOfBands(); }

    /**
     * This and the two band methods below need a live equalizer; callers must check
     * getNumberOfBands or getBandLevelRange first.
     */
    public static int getBandFrequency(short band) { return equalizer.getCenterFreq(band); }

    public static short getBandLevel(short band) { return equalizer.getBandLevel(band); }

    public static void setBandLevel(short band, short level) { equalizer.setBandLevel(band, level); }
}
