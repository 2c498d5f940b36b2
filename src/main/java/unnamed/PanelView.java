/*
 * Treats open as VISIBLE and closed as GONE, so isOpen is true exactly when the view is visible.
 * Changes take effect at once, with no animation.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A panel shown over the screen and hidden again; its callback hears both, and the given
 * transition callback hears when the change is done.
 */
public class PanelView extends FrameLayout {
    public PanelCallback callback = new PanelCallback();

    public PanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isOpen() {
        return getVisibility() == VISIBLE;
    }

    public void setOpen(boolean open, PanelCallback transition) {
        setVisibility(open ? VISIBLE : GONE);
        // The show and hide hooks fire on every call, even when the panel was already in that
        // state.
        if (open) {
            callback.onPanelShow(this);
        } else {
            callback.onPanelHide(this);
        }
        // Because the change is immediate, the transition callback runs synchronously right after
        // the show or hide hook; a null transition throws here.
        transition.onTransitionEnd(this);
    }
}
