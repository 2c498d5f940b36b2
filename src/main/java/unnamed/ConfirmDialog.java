/*
 * Builds a title-less dialog from a fixed layout and fills its title and message text. It wires
 * the cancel and OK buttons to separate click listeners, and the caller's ConfirmListener goes
 * only to the OK listener.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import audio.music.mp3player.musicplayer.R;

public class ConfirmDialog extends Dialog {

    /** Confirm Listener */
    public interface ConfirmListener {
        /** on Confirmed */
        void onConfirm();
    }

    /** Create Confirm Dialog */
    public ConfirmDialog(Context context, String name, String message, final ConfirmListener confirmListener) {
        super(context);
        // Android requires window features to be requested before content is set, so this call
        // must stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_dialog_confirm);

        // The title is found with the support library's title id, so the layout must use that id
        // or this view is null.
        TextView nameText = (TextView) findViewById(android.support.v4.R.id.title);
        TextView messageText = (TextView) findViewById(R.id.content);

        nameText.setText(name);
        messageText.setText(message);

        findViewById(R.id.action_cancel).setOnClickListener(new ConfirmCancelClickListener(this));

        findViewById(R.id.action_ok).setOnClickListener(new ConfirmOkClickListener(this, confirmListener));
    }
}
