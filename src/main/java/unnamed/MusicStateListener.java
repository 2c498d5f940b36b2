/*
 * Playback callbacks: monitoring paused or resumed, track metadata changed, play state changed.
 */
package unnamed;

public interface MusicStateListener {
    void onPauseMonitoring();

    void onResumeMonitoring();

    void onMetaChanged();

    void onPlayStateChanged();
}
