/*
 * Turns touches, D-pad arrow keys and focus changes into calls on one Listener. The marker does
 * not move itself: the listener does the moving, given raw screen x values or a step in pixels. A
 * touch asks for focus first and then starts the drag. Arrow presses are reported with a step
 * size, and their releases are reported separately.
 */
package audio.music.mp3player.musicplayer.cutfile;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * A focusable selection marker: drags, arrow keys (a step in pixels that grows while the key is
 * held) and focus changes go to its Listener.
 */
public class MarkerView extends ImageView {

    public interface Listener {
        void onMarkerDragStart(MarkerView marker, float x);

        void onMarkerDrag(MarkerView marker, float x);

        void onMarkerDragEnd(MarkerView marker);

        /** Moves the marker left by step pixels. */
        void onMarkerLeft(MarkerView marker, int step);

        /** Moves the marker right by step pixels. */
        void onMarkerRight(MarkerView marker, int step);

        void onMarkerKeyDownUnused();

        /** The arrow key was released. */
        void onMarkerKeyUp(MarkerView marker);

        void onMarkerFocus(MarkerView marker);

        void onMarkerLostFocus();
    }

    /**
     * The listener must be set before any event arrives, because every handler calls it without a
     * null check.
     */
    public Listener listener;

    public MarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Asking for focus on touch makes this marker the one the arrow keys steer next.
                requestFocus();
                // Raw coordinates: the marker itself moves under the finger
                listener.onMarkerDragStart(this, event.getRawX());
                break;
            case MotionEvent.ACTION_MOVE:
                listener.onMarkerDrag(this, event.getRawX());
                break;
            case MotionEvent.ACTION_UP:
                listener.onMarkerDragEnd(this);
                break;
        }
        // Returning true for every action keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    public void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus) {
            listener.onMarkerFocus(this);
        } else {
            listener.onMarkerLostFocus();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The step grows by one pixel for every four key repeats. Repeat counts 0 to 3 give a step
        // of 1, 4 to 7 give 2, and a count of 10 gives 3.
        int step = 1 + event.getRepeatCount() / 4;
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            listener.onMarkerLeft(this, step);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            listener.onMarkerRight(this, step);
            return true;
        }
        // Any other key is reported to the listener and then given to the default handling.
        listener.onMarkerKeyDownUnused();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only arrow-key releases are reported and consumed, matching the keys that onKeyDown
        // consumes.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            listener.onMarkerKeyUp(this);
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
