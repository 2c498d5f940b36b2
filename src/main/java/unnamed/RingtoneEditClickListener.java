/*
 * Requires non-blank text in both the start and end time fields before the save dialog opens. The
 * first empty field found is reported in a toast and ends the click.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import audio.music.mp3player.musicplayer.R;
import audio.music.mp3player.musicplayer.activities.RingtoneEditActivity;

public class RingtoneEditClickListener implements View.OnClickListener {
    public final RingtoneEditActivity activity;

    public RingtoneEditClickListener(RingtoneEditActivity ringtoneEditActivity) {
        this.activity = ringtoneEditActivity;
    }

    @Override
    public void onClick(View view) {
        // Trimming makes a field of only spaces count as empty. The start field is checked first,
        // so with both empty only the start message shows.
        if (RingtoneEditActivity.getStartTimeText(activity).getText().toString().trim().equals("")) {
            Toast.makeText(activity, activity.getString(R.string.start_time_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        if (RingtoneEditActivity.getEndTimeText(activity).getText().toString().trim().equals("")) {
            Toast.makeText(activity, activity.getString(R.string.end_time_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        activity.showSaveDialog();
    }
}
