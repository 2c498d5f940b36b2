/*
 * Builds a LinearLayoutManager from a context alone, so it keeps that class's default vertical
 * orientation and adds no behaviour of its own.
 */
package audio.music.mp3player.musicplayer.custom;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/** A vertical list layout for RecyclerViews sized to their content. */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {
    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }
}
