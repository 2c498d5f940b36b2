package audio.music.mp3player.musicplayer.custom;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/** The lists' vertical layout. */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {
    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }
}
