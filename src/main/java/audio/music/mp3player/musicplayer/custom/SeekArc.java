/*
 * Keeps progress between 0 and max, and max at least 1, so drawing and touch mapping never divide
 * by zero. Every setProgress, from code or from a touch, clamps the value, reports it to the
 * listener along with fromUser, and redraws. onTouchEvent wraps a gesture in onStartTrackingTouch
 * and onStopTrackingTouch, and turns each down or move into a value through progressAt. onDraw
 * paints a full circle as the track, then an arc over it sweeping progress/max of 360 degrees.
 */
package audio.music.mp3player.musicplayer.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A circular seek bar: the progress is drawn clockwise from the top, and a touch moves it to the
 * angle touched.
 */
public class SeekArc extends View {

    public interface OnSeekArcChangeListener {
        void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekArc seekArc);

        void onStopTrackingTouch(SeekArc seekArc);
    }

    /**
     * Max stays 100 until setMax is called.
     */
    public int max = 100;
    public int progress;
    public OnSeekArcChangeListener listener;
    public final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bounds = new RectF();

    public SeekArc(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 4dp converted to pixels; at density 2 it is 8 px.
        float stroke = 4 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.LTGRAY);
        // The progress paint copies the track's stroke settings, then changes only the colour.
        progressPaint.set(trackPaint);
        progressPaint.setColor(Color.rgb(0xFF, 0x98, 0x00));
    }

    public void setOnSeekArcChangeListener(OnSeekArcChangeListener listener) {
        this.listener = listener;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        setProgress(progress, false);
    }

    public void setProgress(int value, boolean fromUser) {
        // With max 100, a value of 150 becomes 100 and -5 becomes 0. The listener is called even
        // when the value has not changed.
        progress = Math.max(0, Math.min(value, max));
        if (listener != null) {
            listener.onProgressChanged(this, progress, fromUser);
        }
        invalidate();
    }

    public void setMax(int max) {
        // A max of zero or less becomes 1. Progress is not clamped again here, so callers set max
        // before progress, as PlaybackActivity.refreshProgress does.
        this.max = Math.max(max, 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centred on the oval's edge, so insetting by the stroke width keeps it
        // inside the view.
        float inset = trackPaint.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // Canvas angles start at 3 o'clock and run clockwise, so -90 is 12 o'clock. For example,
        // progress 25 of 100 sweeps 90 degrees and ends at 3 o'clock.
        canvas.drawArc(bounds, -90, 360, false, trackPaint);
        canvas.drawArc(bounds, -90, 360f * progress / max, false, progressPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction is not masked, so multi-touch actions fall through and return false.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                setProgress(progressAt(event.getX(), event.getY()), true);
                // Returning true on ACTION_DOWN claims the gesture, so the moves and the up event
                // reach this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                setProgress(progressAt(event.getX(), event.getY()), true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
        }
        return false;
    }

    /** The angle from the top, clockwise, as a share of the max. */
    public int progressAt(float x, float y) {
        // Screen y grows downward, hence getHeight()/2 - y. atan2(dx, up) measures the angle
        // clockwise from straight up: a touch straight right of centre gives 90, and one straight
        // left gives -90.
        double degrees = Math.toDegrees(Math.atan2(x - getWidth() / 2f, getHeight() / 2f - y));
        // Negative angles are wrapped into 0..360 before scaling. For example, a touch straight
        // left gives -90, which becomes 270, and with max 200 that is 150. A touch just left of
        // the top rounds up to max.
        return (int) Math.round((degrees < 0 ? degrees + 360 : degrees) / 360 * max);
    }
}
