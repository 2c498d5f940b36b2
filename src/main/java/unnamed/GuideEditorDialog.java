/*
 * An untitled dialog with a transparent background that shows the editor guide, a close button and
 * a checkbox. The checkbox starts from GuidePreferences.isGuideEnabled, and its changes go to
 * ShowGuideCheckListener, which receives the dialog itself.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;

import audio.music.mp3player.musicplayer.R;

public class GuideEditorDialog extends Dialog {

    public Context context;
    public View.OnClickListener closeClickListener;
    public CheckBox showCheckBox;

    public GuideEditorDialog(Context context, boolean hideCheckBox) {
        super(context);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setContentView(R.layout.dialog_guide_editor);

        // The context is kept so the checkbox listener can reach it through getDialogContext.
        this.context = context;

        this.closeClickListener = new CloseClickListener();
        findViewById(R.id.btn_close).setOnClickListener(closeClickListener);
        this.showCheckBox = (CheckBox) findViewById(R.id.check_show);
        // The checkbox is set before its listener is attached, so the initial setChecked does not
        // trigger the listener.
        this.showCheckBox.setChecked(GuidePreferences.isGuideEnabled(this.context));
        this.showCheckBox.setOnCheckedChangeListener(new ShowGuideCheckListener(this));

        // A hidden checkbox is still initialised and wired.
        if (hideCheckBox) {
            findViewById(R.id.check_show).setVisibility(View.GONE);
        }
    }

    public static Context getDialogContext(GuideEditorDialog dialog) {
        return dialog.context;
    }

    class CloseClickListener implements View.OnClickListener {
        public void onClick(View v) {
            dismiss();
        }
    }
}
