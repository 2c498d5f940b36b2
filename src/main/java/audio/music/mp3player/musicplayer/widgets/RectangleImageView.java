/*
 * Keeps the measured width and makes the height one and a half times that width.
 */
package audio.music.mp3player.musicplayer.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView shaped like a portrait screen (height 3/2 of width), to preview a background. */
public class RectangleImageView extends ImageView {
    public RectangleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height spec is ignored. For example, 200 px wide gives 300 px tall, and odd widths
        // round down (201 gives 301).
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth() * 3 / 2);
    }
}
