/*
 * Zoom-in handler whose static zoom method also serves zooming out with step -1, so both buttons
 * share one path. zoom keeps the selection's times fixed across the change of zoom level, then
 * updates the scroll limit, the zoom buttons and the view position.
 */
package unnamed;

import android.view.View;

import audio.music.mp3player.musicplayer.activities.RingtoneEditActivity;
import audio.music.mp3player.musicplayer.cutfile.WaveformView;

public class ZoomInClickListener implements View.OnClickListener {
    public final RingtoneEditActivity activity;

    public ZoomInClickListener(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        zoom(activity, 1);
    }

    /** Changes the zoom level by step; the markers keep their times, so their pixels are rescaled. */
    public static void zoom(RingtoneEditActivity activity, int step) {
        WaveformView waveform = RingtoneEditActivity.getWaveformView(activity);
        // Does nothing when no sound is loaded, or when the waveform can't zoom further in the
        // requested direction.
        if (!waveform.hasSoundFile() || !(step > 0 ? waveform.canZoomIn() : waveform.canZoomOut())) {
            return;
        }
        // The times are captured before setZoomLevel; after the change, the same seconds map to
        // different pixels.
        double start = waveform.pixelsToSeconds(RingtoneEditActivity.getStartMarkerPos(activity));
        double end = waveform.pixelsToSeconds(RingtoneEditActivity.getEndMarkerPos(activity));
        waveform.setZoomLevel(waveform.getZoomLevel() + step);
        RingtoneEditActivity.setStartPos(activity, waveform.secondsToPixels(start));
        RingtoneEditActivity.setEndPos(activity, waveform.secondsToPixels(end));
        RingtoneEditActivity.setMaxOffset(activity, waveform.getMaxPixels());
        activity.updateZoomButtons();
        activity.centerOnStart();
    }
}
