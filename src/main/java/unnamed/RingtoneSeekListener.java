/*
 * Turns user drags on the ringtone editor's seek bar into player seeks. Each seek depends on the
 * activity's edit mode and on which segment the playback controller puts the progress in. Mode 0
 * seeks straight to the progress. Modes 1 and 2 restart a range when the drag lands in segment 0
 * or 2 and then seek; segment 1 only seeks. Progress set from code, other modes and other segment
 * values change nothing.
 */
package unnamed;

import android.widget.SeekBar;

import audio.music.mp3player.musicplayer.activities.RingtoneEditActivity;

public class RingtoneSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final RingtoneEditActivity activity;

    public RingtoneSeekListener(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes not made by the user are ignored, so setting the bar's progress from code never
        // seeks the player.
        if (fromUser) {

            int state;
            // Computed once per change and used by both marker modes.
            state = RingtoneEditActivity.getPlaybackController(activity).getSegment(progress);
            switch (RingtoneEditActivity.getEditMode(activity)) {
                case 0:
                    // Mode 0 ignores segments and markers entirely.
                    RingtoneEditActivity.getMediaPlayer(activity).seekTo(progress);
                    break;
                case 1: {
                    // Segment 0 sets before-start, clears past-end and playing, then plays from 0
                    // to the start marker.
                    if (state == 0) {

                        RingtoneEditActivity.getPlaybackController(activity).setPastEnd(false);
                        RingtoneEditActivity.setPlaying(activity, false);
                        RingtoneEditActivity.getPlaybackController(activity).setBeforeStart(true);
                        // The looping flag comes from the controller, so restarting a range keeps
                        // the current loop setting.
                        activity.playRange(
                                RingtoneEditActivity.getPlaybackController(activity).isLooping(), 0, 0, RingtoneEditActivity.getStartMarkerPos(activity)
                        );
                        // While the controller is seeking, the seek is relative to its offset.
                        // Example: progress 5000 with offset 3000 seeks to 2000; otherwise the
                        // seek goes to 5000.
                        if (RingtoneEditActivity.getPlaybackController(activity).isSeeking()) {
                            RingtoneEditActivity.getMediaPlayer(activity).seekTo(progress - RingtoneEditActivity.getPlaybackController(activity).getOffset());
                        } else {
                            RingtoneEditActivity.getMediaPlayer(activity).seekTo(progress);
                        }
                    } else if (state == 1) {

                        // Segment 1 keeps the current range and flags and only moves the position.
                        if (RingtoneEditActivity.getPlaybackController(activity).isSeeking()) {
                            RingtoneEditActivity.getMediaPlayer(activity).seekTo(progress - RingtoneEditActivity.getPlaybackController(activity).getOffset());
                        } else {
                            RingtoneEditActivity.getMediaPlayer(activity).seekTo(progress);
                        }
                    } else if (state == 2) {

                        // Segment 2 sets past-end, clears before-start and playing, then plays
                        // from the end marker to the maximum offset.
                        RingtoneEditActivity.getPlaybackController(activity).setPastEnd(true);
                        RingtoneEditActivity.setPlaying(activity, false);
                        RingtoneEditActivity.getPlaybackController(activity).setBeforeStart(false);
                        activity.playRange(
                                RingtoneEditActivity.getPlaybackController(activity).isLooping(), 0, RingtoneEditActivity.getEndMarkerPos(activity), RingtoneEditActivity.getMaxOffset(activity)
                        );
                        // The seek comes after playRange, so it is the last position given to the
                        // player.
                        if (RingtoneEditActivity.getPlaybackController(activity).isSeeking()) {
                            RingtoneEditActivity.getMediaPlayer(activity).seekTo(progress - RingtoneEditActivity.getPlaybackController(activity).getOffset());
                        } else {
                            RingtoneEditActivity.getMediaPlayer(activity).seekTo(progress);
                        }
                    }
                    // The break keeps mode 1 from falling into mode 2.
                    break;
                }
                // Mirrors mode 1, but uses playRangeReset and the opposite marker. Segment 0
                // plays 0 to the end marker; segment 2 plays the start marker to the maximum
                // offset.
                case 2: {

                    if (state == 0) {

                        RingtoneEditActivity.getPlaybackController(activity).setPastEnd(false);
                        RingtoneEditActivity.setPlaying(activity, false);
                        RingtoneEditActivity.getPlaybackController(activity).setBeforeStart(true);
                        activity.playRangeReset(
                                RingtoneEditActivity.getPlaybackController(activity).isLooping(), 0, 0, RingtoneEditActivity.getEndMarkerPos(activity)
                        );
                        if (RingtoneEditActivity.getPlaybackController(activity).isSeeking()) {
                            RingtoneEditActivity.getMediaPlayer(activity).seekTo(progress - RingtoneEditActivity.getPlaybackController(activity).getOffset());
                        } else {
                            RingtoneEditActivity.getMediaPlayer(activity).seekTo(progress);
                        }
                    } else if (state == 1) {

                        if (RingtoneEditActivity.getPlaybackController(activity).isSeeking()) {
                            RingtoneEditActivity.getMediaPlayer(activity).seekTo(progress - RingtoneEditActivity.getPlaybackController(activity).getOffset());
                        } else {
                            RingtoneEditActivity.getMediaPlayer(activity).seekTo(progress);
                        }
                    } else if (state == 2) {

                        // As in mode 1, the flags are set before the range call and the seek comes
                        // last.
                        RingtoneEditActivity.getPlaybackController(activity).setPastEnd(true);
                        RingtoneEditActivity.setPlaying(activity, false);
                        RingtoneEditActivity.getPlaybackController(activity).setBeforeStart(false);
                        activity.playRangeReset(
                                RingtoneEditActivity.getPlaybackController(activity).isLooping(), 0, RingtoneEditActivity.getStartMarkerPos(activity), RingtoneEditActivity.getMaxOffset(activity)
                        );
                        if (RingtoneEditActivity.getPlaybackController(activity).isSeeking()) {
                            RingtoneEditActivity.getMediaPlayer(activity).seekTo(progress - RingtoneEditActivity.getPlaybackController(activity).getOffset());
                        } else {
                            RingtoneEditActivity.getMediaPlayer(activity).seekTo(progress);
                        }
                    }
                }
            }
        }
    }

    /**
     * Touch start and stop need no handling; all the work happens in onProgressChanged.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
