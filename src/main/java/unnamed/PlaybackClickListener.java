/*
 * Handles clicks on the playback screen's controls and dispatches on the clicked view's id. Every
 * action works through the shared playback service in PlaybackHolder. Album and artist clicks open
 * the main activity with extras that name a tab and an id. Transport and seek buttons drive the
 * service, and skipping also resets the on-screen progress to zero. Other cases toggle the
 * favorite state, show the system volume panel or capture the screen into a dialog.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import audio.music.mp3player.musicplayer.MainActivity;
import audio.music.mp3player.musicplayer.R;
import audio.music.mp3player.musicplayer.activities.PlaybackActivity;

public class PlaybackClickListener implements View.OnClickListener {

    public final PlaybackActivity activity;

    public PlaybackClickListener(PlaybackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // This guard covers every case below. Each case assumes a live service and a current song.
        if (PlaybackHolder.service == null || PlaybackHolder.getSong() == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.song_album:
                // An album id of -1 skips opening the main activity.
                long albumId = SongLoader.getInstance(activity)
                        .getAlbumId(PlaybackHolder.service.getCurrentSong().getId());
                if (albumId != -1) {
                    Intent intent = new Intent(activity, MainActivity.class);
                    // The extras carry the tab name and the album id as a long under "_id".
                    intent.putExtra("open_tab", "open_album");
                    intent.putExtra("_id", albumId);
                    activity.startActivity(intent);
                }
                break;
            case R.id.song_artist:
                long id = SongLoader.getInstance(activity)
                        .getArtistId(PlaybackHolder.service.getCurrentSong().getId());
                if (id != -1) {
                    Intent intent = new Intent(activity, MainActivity.class);
                    intent.putExtra("open_tab", "open_artist");
                    intent.putExtra("_id", id);
                    activity.startActivity(intent);
                }
                break;
            case R.id.repeat:
                int repeatMode = PlaybackHolder.service.getRepeatMode();
                PlaybackHolder.service.setRepeatMode(repeatMode);
                // update repeat icon
                PlaybackActivity.updateRepeatIcon(activity);
                break;
            case R.id.shuffle:
                // The button's selected state follows the new shuffle value. For example, shuffle
                // off becomes on and the button becomes selected.
                boolean currentMode = PlaybackHolder.service.isShuffle();
                PlaybackHolder.service.setShuffle(!currentMode);
                PlaybackActivity.getShuffleButton(activity).setSelected(!currentMode);
                break;
            case R.id.next:
                // After skipping, the arc, the progress bar and both time labels are set to zero
                // right away, so the screen starts the new track from its beginning.
                PlaybackHolder.service.playNext(true);
                PlaybackActivity.getSeekArc(activity).setProgress(0);
                PlaybackActivity.getProgressBar(activity).setProgress(0);
                ((TextView) activity.findViewById(R.id.current_position)).setText(PermissionChecker.formatTime(0L));
                PlaybackActivity.getProgressText(activity).setText(PermissionChecker.formatTime(0L));
                break;
            case R.id.prev:
                // Uses the same reset of arc, bar and labels as the next button.
                PlaybackHolder.service.playPrevious(true);
                PlaybackActivity.getSeekArc(activity).setProgress(0);
                PlaybackActivity.getProgressBar(activity).setProgress(0);
                ((TextView) activity.findViewById(R.id.current_position)).setText(PermissionChecker.formatTime(0L));
                PlaybackActivity.getProgressText(activity).setText(PermissionChecker.formatTime(0L));
                break;
            case R.id.play_pause_toggle:
                PlaybackHolder.service.togglePlayPause();
                break;
            case R.id.action_next_60:
                // Seek buttons act only while playing and do nothing when paused. Offsets are in
                // milliseconds, e.g. position 10000 plus 60000 seeks to 70000.
                if (PlaybackHolder.service.isPlaying()) {
                    PlaybackHolder.service.seekTo(PlaybackHolder.service.getPosition() + 60000);
                }
                break;
            case R.id.action_next_30:
                if (PlaybackHolder.service.isPlaying()) {
                    PlaybackHolder.service.seekTo(PlaybackHolder.service.getPosition() + 30000);
                }
                break;
            case R.id.action_next_5:
                if (PlaybackHolder.service.isPlaying()) {
                    PlaybackHolder.service.seekTo(PlaybackHolder.service.getPosition() + 5000);
                }
                break;
            case R.id.action_prev_60:
                if (PlaybackHolder.service.isPlaying()) {
                    // Subtracting can go below zero, e.g. 3000 - 60000 gives -57000, and that
                    // value is passed to seekTo as it is.
                    PlaybackHolder.service.seekTo(PlaybackHolder.service.getPosition() - 60000);
                }
                break;
            case R.id.action_prev_30:
                if (PlaybackHolder.service.isPlaying()) {
                    PlaybackHolder.service.seekTo(PlaybackHolder.service.getPosition() - 30000);
                }
                break;
            case R.id.action_prev_5:
                if (PlaybackHolder.service.isPlaying()) {
                    PlaybackHolder.service.seekTo(PlaybackHolder.service.getPosition() - 5000);
                }
                break;
            case R.id.action_favorite:
                ImageButton ib = (ImageButton) view;
                String targetFile = PlaybackHolder.getSong().getPath();
                // Favorites are matched by file path. An unknown path adds the song and shows the
                // pressed icon, and a known path removes the song and shows the normal icon.
                if (!SongStore.containsPath(activity, targetFile)) {
                    SongStore.addSong(activity, PlaybackHolder.getSong());
                    ib.setImageResource(R.drawable.ic_add_to_favorite_pressed);
                } else {
                    SongStore.removeSongByPath(activity, targetFile);
                    ib.setImageResource(R.drawable.ic_add_to_favorite_normal);
                }
                break;
            case R.id.action_volum:
                AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
                // ADJUST_SAME with FLAG_SHOW_UI leaves the music volume unchanged and only shows
                // the system volume panel.
                am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
                break;
            case R.id.action_take_screen_shot:
                AppLogger.log("PlaybackActivity action_take_screen_shot ");
                // The root view is captured as a bitmap and handed to a dialog fragment shown with
                // the tag "ScreenShot".
                Bitmap bitmap = activity.captureView(PlaybackActivity.getRootView(activity));
                ScreenShotDialog dialog = new ScreenShotDialog();
                dialog.setScreenShot(bitmap);
                dialog.show(activity.getSupportFragmentManager(), "ScreenShot");
                break;
            default:
                break;
        }
    }

}
