package unnamed;

import android.os.Handler;
import android.os.Message;

import audio.music.mp3player.musicplayer.activities.RingtoneEditActivity;

public class RingtoneEditHandler extends Handler {
    public final RingtoneEditActivity activity;

    public RingtoneEditHandler(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    /**
     * msg.obj is the file name typed in FileSaveDialog, or the cast throws. arg1 is applied before
     * the file is saved under that name.
     */
    @Override
    public void handleMessage(Message msg) {
        CharSequence fileName = (CharSequence) msg.obj;
        RingtoneEditActivity.setOutputKind(activity, msg.arg1);
        activity.saveRingtone(fileName);
    }
}
