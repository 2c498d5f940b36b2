/*
 * Finishes the ringtone edit activity when any button of the dialog it is set on is pressed,
 * because the which argument is never checked.
 */
package unnamed;

import android.content.DialogInterface;

import audio.music.mp3player.musicplayer.activities.RingtoneEditActivity;

public class FinishOnClickListener implements DialogInterface.OnClickListener {
    public final RingtoneEditActivity activity;

    public FinishOnClickListener(RingtoneEditActivity ringtoneEditActivity) {
        this.activity = ringtoneEditActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        this.activity.finish();
    }
}
