/*
 * An untitled dialog with a transparent background that asks for a filename, prefilled from the
 * constructor. OK puts the typed text into the supplied Message and sends it to that Message's
 * target, then hides the keyboard and dismisses. Cancel only hides the keyboard and dismisses, so
 * no message is sent. The static getters let other classes reach the message and the input field.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import audio.music.mp3player.musicplayer.R;

public class FileSaveDialog extends Dialog {
    public View.OnClickListener okClickListener;
    public View.OnClickListener cancelClickListener;
    public EditText filenameInput;
    /**
     * The Message whose target receives the filename when OK is pressed.
     */
    public Message callbackMessage;

    public FileSaveDialog(Context context, Resources resources,
                          String defaultName, Message callbackMessage) {
        super(context);
        // Android requires window features to be requested before setContentView, which is why
        // this runs first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        this.okClickListener = new OkClickListener();
        this.cancelClickListener = new CancelClickListener();
        setContentView(R.layout.file_save);

        findViewById(R.id.action_ok).setOnClickListener(
                this.okClickListener);
        findViewById(R.id.action_cancel).setOnClickListener(
                this.cancelClickListener);
        // The field is prefilled with the default name passed to the constructor.
        this.filenameInput = (EditText) findViewById(R.id.filename);
        if (filenameInput != null) {
            this.filenameInput.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        }
        this.filenameInput.setText(defaultName);
        this.callbackMessage = callbackMessage;
    }

    public static Message getCallbackMessage(FileSaveDialog dialog) {
        return dialog.callbackMessage;
    }

    public static EditText getFilenameInput(FileSaveDialog dialog) {
        return dialog.filenameInput;
    }

    class OkClickListener implements View.OnClickListener {
        public void onClick(View v) {
            // obj receives the Editable that getText returns, so the receiver gets the field's
            // text object rather than a String.
            callbackMessage.obj = filenameInput.getText();
            callbackMessage.arg1 = 0;
            callbackMessage.sendToTarget();
            // The keyboard is hidden using the clicked button's window token while that window is
            // still shown, before dismiss().
            InputMethodManager imm = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

            dismiss();
        }
    }

    class CancelClickListener implements View.OnClickListener {
        public void onClick(View v) {
            // Cancel sends nothing; the caller's Message stays unsent.
            InputMethodManager imm = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            dismiss();
        }
    }
}
