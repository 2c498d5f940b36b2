/*
 * When a panel transition ends, marks the given fast scroller as not visible and invalidates it so
 * it redraws.
 */
package unnamed;

import audio.music.mp3player.musicplayer.widgets.FastScroller;

public class FastScrollerHideListener extends PanelCallback {
    public final FastScroller scroller;

    public FastScrollerHideListener(FastScroller scroller) {
        this.scroller = scroller;
    }

    @Override
    public void onTransitionEnd(PanelView view) {
        FastScroller.setVisible(scroller, false);
        scroller.invalidate();
    }
}
