/*
 * When a panel transition ends, turns off auto-hide on the given fast scroller and invalidates it
 * so it redraws.
 */
package unnamed;

import audio.music.mp3player.musicplayer.widgets.FastScroller;

public class FastScrollerShowListener extends PanelCallback {
    public final FastScroller scroller;

    public FastScrollerShowListener(FastScroller scroller) {
        this.scroller = scroller;
    }

    @Override
    public void onTransitionEnd(PanelView panel) {
        FastScroller.setAutoHide(scroller, false);
        scroller.invalidate();
    }
}
