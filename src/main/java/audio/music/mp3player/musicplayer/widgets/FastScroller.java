/*
 * Draws a grey thumb whose top follows the list's scroll offset as a share of its scrollable
 * range. A touch at height y scrolls the list to the item at the same share of the item count. The
 * list must be set with setRecyclerView before this view does anything.
 */
package audio.music.mp3player.musicplayer.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A thumb beside a list: dragging it scrolls the list to the same share of its length. With
 * auto-hide it disappears when the finger lifts.
 */
public class FastScroller extends View {
    public RecyclerView list;
    public boolean visible = true;
    public boolean autoHide = true;
    public final Paint paint = new Paint();

    public FastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
    }

    /**
     * These are static setters. Neither one redraws, so a change shows at the next draw.
     */
    public static void setVisible(FastScroller scroller, boolean visible) { scroller.visible = visible; }

    public static void setAutoHide(FastScroller scroller, boolean autoHide) { scroller.autoHide = autoHide; }

    public void setRecyclerView(RecyclerView list) {
        this.list = list;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn when the whole list fits (range <= extent). This also keeps the
        // division by range below from ever dividing by zero.
        if (!visible || list == null || list.computeVerticalScrollRange() <= list.computeVerticalScrollExtent()) {
            return;
        }
        float range = list.computeVerticalScrollRange() - list.computeVerticalScrollExtent();
        // The thumb is one eighth of this view's height.
        float thumb = getHeight() / 8f;
        // For example, with a height of 800 the thumb is 100 tall. At half the scroll range its
        // top is 700 * 0.5 = 350.
        float top = (getHeight() - thumb) * list.computeVerticalScrollOffset() / range;
        canvas.drawRect(0, top, getWidth(), top + thumb, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (list == null || list.getAdapter() == null) {
            return false;
        }
        // The thumb shows for the whole touch. On release it hides only when autoHide is on.
        visible = event.getAction() != MotionEvent.ACTION_UP || !autoHide;
        int count = list.getAdapter().getItemCount();
        // The share is clamped to 0..1, so a finger dragged past either end still maps inside the
        // list. Using at least 1 for the height avoids dividing by zero before layout.
        float share = Math.max(0, Math.min(1, event.getY() / Math.max(getHeight(), 1)));
        // For example, 200 items touched at three quarters of the height scroll to item 150. A
        // share of 1 would give 200, which is clamped to 199.
        list.scrollToPosition(Math.min(count - 1, (int) (share * count)));
        // This redraws so that a change in visibility shows at once.
        invalidate();
        return true;
    }
}
