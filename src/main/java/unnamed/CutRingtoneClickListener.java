/*
 * Handles the preview button of the ringtone editor. It stops if either time field is blank.
 * Otherwise it puts the activity into preview mode and starts playback in the way the activity's
 * edit mode selects. All state lives in RingtoneEditActivity and is read and written through its
 * static accessors. Marker positions are in pixels; the waveform view converts them to
 * milliseconds before they reach the playback controller.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import audio.music.mp3player.musicplayer.R;
import audio.music.mp3player.musicplayer.activities.RingtoneEditActivity;

public class CutRingtoneClickListener implements View.OnClickListener {
    public final RingtoneEditActivity activity;

    public CutRingtoneClickListener(RingtoneEditActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        // trim() makes a field holding only spaces count as blank; the toast and return happen
        // before any button, timer or playback state is touched.
        if (RingtoneEditActivity.getStartTimeText(activity).getText().toString().trim().equals("")) {
            Toast.makeText(activity, activity.getString(R.string.start_time_empty) , Toast.LENGTH_SHORT).show();
            return;
        }

        if (RingtoneEditActivity.getEndTimeText(activity).getText().toString().trim().equals("")) {
            Toast.makeText(activity, activity.getString(R.string.end_time_empty) , Toast.LENGTH_SHORT).show();
            return;
        }

        RingtoneEditActivity.getPlayButton(activity).setImageResource(R.drawable.btn_play_cut_file);
        activity.updateHideTimer(1);
        activity.updateDurationLabel();
        // Only a non-preview playback is stopped here; a preview that is already running is left
        // for the calls below to take over.
        if (RingtoneEditActivity.isPlaying(activity) && !RingtoneEditActivity.isPreviewMode(activity)) {
            activity.stopPlayback();
        }
        RingtoneEditActivity.setPreviewMode(activity, true);
        // Edit mode 0 and any mode not listed both start playing from the start marker.
        switch (RingtoneEditActivity.getEditMode(activity)) {
            case 0:
                activity.seekAndPlay(RingtoneEditActivity.getStartMarkerPos(activity));
                break;
            case 2: {
                // Mode 2: pos is the max offset in ms and len is the selection length in ms. For
                // example, a max offset of 30000 ms with markers at 5000 and 12000 ms gives len
                // 7000, and playRange receives 37000.
                int pos =  RingtoneEditActivity.getWaveformView(activity).pixelsToMillis(RingtoneEditActivity.getMaxOffset(activity));
                int len = RingtoneEditActivity.getWaveformView(activity).pixelsToMillis(RingtoneEditActivity.getEndMarkerPos(activity)) -  RingtoneEditActivity.getWaveformView(activity).pixelsToMillis(RingtoneEditActivity.getStartMarkerPos(activity));
                // The controller offset is set to the end marker time and seeking is raised before
                // playRange starts.
                RingtoneEditActivity.getPlaybackController(activity).setOffset(RingtoneEditActivity.getWaveformView(activity).pixelsToMillis(RingtoneEditActivity.getEndMarkerPos(activity)));
                RingtoneEditActivity.getPlaybackController(activity).setSeeking(true);
                activity.playRange(RingtoneEditActivity.getPlaybackController(activity).isLooping(), pos + len, 0, RingtoneEditActivity.getEndMarkerPos(activity));
                break;
            }
            case 1: {
                // Mode 1: pos is the max offset minus the selection length. With the same numbers,
                // 30000 - (12000 - 5000) = 23000, and the controller offset is set to the start
                // marker time (5000).
                int pos =   RingtoneEditActivity.getWaveformView(activity).pixelsToMillis(RingtoneEditActivity.getMaxOffset(activity)) -  (RingtoneEditActivity.getWaveformView(activity).pixelsToMillis(RingtoneEditActivity.getEndMarkerPos(activity)) -  RingtoneEditActivity.getWaveformView(activity).pixelsToMillis(RingtoneEditActivity.getStartMarkerPos(activity)));
                RingtoneEditActivity.getPlaybackController(activity).setOffset(RingtoneEditActivity.getWaveformView(activity).pixelsToMillis(RingtoneEditActivity.getStartMarkerPos(activity)));
                RingtoneEditActivity.getPlaybackController(activity).setSeeking(true);
                activity.playRangeReset(RingtoneEditActivity.getPlaybackController(activity).isLooping(), pos, 0, RingtoneEditActivity.getStartMarkerPos(activity));
                break;
            }
            default:
                activity.seekAndPlay(RingtoneEditActivity.getStartMarkerPos(activity));
                break;
        }
    }
}
