/*
 * Each click builds and shows a new GuideEditorDialog for the ringtone editor activity, passing
 * true as the second argument.
 */
package unnamed;

import android.view.View;

import audio.music.mp3player.musicplayer.activities.RingtoneEditActivity;

public class RingtoneEditDialogClick implements View.OnClickListener {
    public final RingtoneEditActivity activity;

    public RingtoneEditDialogClick(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new GuideEditorDialog(activity, true).show();
    }
}
