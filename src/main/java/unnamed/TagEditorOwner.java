/*
 * Dialog that inflates the tag editor layout without a title bar. It hands its four EditTexts to a
 * TagEditorHelper, which pre-fills them from the song, and wires the OK button to
 * TagEditOkClickListener. requestWindowFeature must run before setContentView, and setContentView
 * before the findViewById calls.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.EditText;

import audio.music.mp3player.musicplayer.R;
import audio.music.mp3player.musicplayer.model.Song;

/** The tag editor: a song's title, artist, album and genre, saved by TagEditTask. */
public class TagEditorOwner extends Dialog {
    public final TagEditorHelper helper;

    public TagEditorOwner(Activity activity, Song song, TagEditorHelper.Listener listener) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_tag_editor);
        helper = new TagEditorHelper(activity, song, listener, (EditText) findViewById(R.id.edit_title),
                (EditText) findViewById(R.id.edit_artist), (EditText) findViewById(R.id.edit_album),
                (EditText) findViewById(R.id.edit_genre));
        findViewById(R.id.action_ok).setOnClickListener(new TagEditOkClickListener(this, activity));
    }
}
