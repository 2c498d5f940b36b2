/*
 * OK-button handler for the tag editor dialog: it dismisses the dialog first, then starts a
 * TagEditTask with the same owner and activity to save the edits.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

public class TagEditOkClickListener implements View.OnClickListener {
    public final TagEditorOwner owner;
    public final Activity activity;

    public TagEditOkClickListener(TagEditorOwner owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        owner.dismiss();
        new TagEditTask(owner, activity).execute();
    }
}
