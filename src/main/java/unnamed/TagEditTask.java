/*
 * Saves edited tags off the main thread through TagEditorHelper.saveTags and reports the result
 * code on the main thread. Code 125 sends an EDIT_TAGS broadcast with the song id and calls the
 * helper's listener. Codes 126 and 120 show not-supported messages, the second one for genre, and
 * any other code shows the failure toast. The activity goes to saveTags, while the toasts and the
 * broadcast use the helper's context.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import audio.music.mp3player.musicplayer.R;

public class TagEditTask extends AsyncTask<Object, Object, Integer> {
    public final TagEditorOwner owner;
    public final Activity activity;

    public TagEditTask(TagEditorOwner owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onPostExecute(Integer resultCode) {
        super.onPostExecute(resultCode);

        if (resultCode == 125) {
            // With no listener, a 125 result sends no broadcast and shows nothing.
            if (TagEditorHelper.getListener(owner.helper) != null) {
                final String ACTION_EDIT_TAGS = "com.music.mp3player.musicplayer.EDIT_TAGS";
                Intent intent = new Intent(ACTION_EDIT_TAGS);
                intent.putExtra("song_id", TagEditorHelper.getSong(owner.helper).getId());
                TagEditorHelper.getContext(owner.helper).sendBroadcast(intent);
                // If onTagsSaved throws, the failure toast is shown even though saveTags reported
                // 125.
                try {
                    TagEditorHelper.getListener(owner.helper).onTagsSaved();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    try {
                        Toast.makeText(TagEditorHelper.getContext(owner.helper), TagEditorHelper.getContext(owner.helper).getString(R.string.tags_edition_failed), Toast.LENGTH_SHORT).show();
                    } catch (Exception toastError) {
                        toastError.printStackTrace();
                    }
                }
            }
        } else if (resultCode == 126) {
            Toast.makeText(TagEditorHelper.getContext(owner.helper), TagEditorHelper.getContext(owner.helper).getString(R.string.not_support_change), Toast.LENGTH_SHORT).show();
        } else if (resultCode == 120) {
            Toast.makeText(TagEditorHelper.getContext(owner.helper), TagEditorHelper.getContext(owner.helper).getString(R.string.not_support_change_genre), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(TagEditorHelper.getContext(owner.helper), TagEditorHelper.getContext(owner.helper).getString(R.string.tags_edition_failed), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public Integer doInBackground(Object... params) {
        try {
            return TagEditorHelper.saveTags(owner.helper, activity);
        } catch (Exception ignored) {
            // Any exception from saveTags is reported as 126, which shows the not-supported
            // message.
            return 126;
        }
    }
}
