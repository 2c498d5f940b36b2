/*
 * Closes the ringtone editor when the back control is clicked, through the activity's own
 * closeEditor.
 */
package unnamed;

import android.view.View;

import audio.music.mp3player.musicplayer.activities.RingtoneEditActivity;

public class BackClickListener implements View.OnClickListener {
    public final RingtoneEditActivity activity;

    public BackClickListener(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.closeEditor();
    }
}
