/*
 * Saves the show-guide checkbox to GuidePreferences as soon as it is toggled, using the dialog's
 * context; nothing waits for the dialog to close.
 */
package unnamed;

import android.widget.CompoundButton;

public class ShowGuideCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final GuideEditorDialog dialog;

    public ShowGuideCheckListener(GuideEditorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        GuidePreferences.setGuideEnabled(GuideEditorDialog.getDialogContext(dialog), isChecked);
    }
}
