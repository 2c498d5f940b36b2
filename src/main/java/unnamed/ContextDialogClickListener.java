/*
 * Dialog button listener that, for any button, passes its stored context to the main activity's
 * shared dialog-click handler; the button index is ignored.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import audio.music.mp3player.musicplayer.MainActivity;

public final class ContextDialogClickListener implements DialogInterface.OnClickListener {
	public final Context context;

	public ContextDialogClickListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		MainActivity.handleDialogClick(context);
	}
}
