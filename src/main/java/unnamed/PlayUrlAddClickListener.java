/*
 * Saves a stream from the add-stream dialog. The URL is validated first, then stored with its
 * name, the list is reloaded, the new entry is selected and the dialog closes. An invalid URL
 * keeps the dialog open with an error on the URL field.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import audio.music.mp3player.musicplayer.PlayUrlActivity;
import audio.music.mp3player.musicplayer.R;

public class PlayUrlAddClickListener implements View.OnClickListener {
    public final PlayUrlActivity activity;
    public final Dialog dialog;
    public final EditText urlText;
    public final EditText nameText;

    public PlayUrlAddClickListener(PlayUrlActivity playUrlActivity, EditText urlText, EditText nameText, Dialog dialog) {
        this.activity = playUrlActivity;
        this.urlText = urlText;
        this.nameText = nameText;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (PlayUrlActivity.isInvalidUrl(activity, urlText)) {
            urlText.setError(activity.getString(R.string.invalid_url));
            return;
        }
        PlayUrlActivity.setCurrentUrl(urlText.getText().toString());
        // Only a field of length zero falls back to the unknown-stream label; a name made only of
        // spaces is kept as typed.
        String name = nameText.getText().toString().length() == 0 ? activity.getString(R.string.unknown_stream) : nameText.getText().toString();
        PlayUrlActivity.addStream(activity, new StreamItem(PlayUrlActivity.getCurrentUrl(), name));
        PlayUrlActivity.refreshStreams(activity);
        // The streams are refreshed above, so the count already includes the new entry, taken to
        // be last: with three streams the index is 2.
        activity.streamAdapter.setSelectedPosition(PlayUrlActivity.getStreams(activity).size() - 1);
        activity.streamListView.setSelection(PlayUrlActivity.getStreams(activity).size() - 1);
        dialog.dismiss();
    }
}
