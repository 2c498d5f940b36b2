/*
 * Converts between whole-waveform pixels, seconds, milliseconds and sound-file frames at the
 * current zoom, and draws the visible slice from offset onward. The host supplies the sound file,
 * the density, the selection and offset through setParameters, and the play position in pixels.
 * Touches are not acted on here: they are passed to the Listener as start, move, tap or fling, and
 * the listener is expected to update the parameters and redraw. Every draw also ends with a call
 * to the listener.
 */
package audio.music.mp3player.musicplayer.cutfile;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import unnamed.SoundFile;

/**
 * Draws a sound file's frame gains, one line per pixel, with the selection and the play position.
 * Positions are in pixels at the current zoom: 12.5 px per second at level 0, doubling per level.
 */
public class WaveformView extends View {
    /**
     * Zoom levels run from 0 to 5, and the highest gives 400 px per second.
     */
    public static final int MAX_ZOOM = 5;

    public interface Listener {
        void onWaveformTouchStart(float x);

        void onWaveformTouchMove(float x);

        /** A drag ended; velocity in pixels per second. */
        void onWaveformTouchEnd(float velocityPx);

        void onWaveformTap();

        void onWaveformDraw();
    }

    public Listener listener;
    public SoundFile soundFile;
    /**
     * This is the largest frame gain, but never below 1, so the scaling division in onDraw never
     * divides by zero, even for a silent file.
     */
    public int maxGain;
    /**
     * The default level 3 gives 100 px per second.
     */
    public int zoomLevel = 3;
    public float density = 1;
    public int selectionStart;
    public int selectionEnd;
    /**
     * This is the whole-waveform pixel at the view's left edge. selectionStart, selectionEnd and
     * playbackPos are measured in the same pixels.
     */
    public int offset;
    public int playbackPos = -1;
    public float touchDownX;
    public VelocityTracker velocityTracker;
    public Paint linePaint = new Paint();
    public Paint selectedPaint = new Paint();
    public Paint playbackPaint = new Paint();

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(0xff90a4ae);
        selectedPaint.setColor(0xffff9800);
        playbackPaint.setColor(Color.WHITE);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setSoundFile(SoundFile soundFile) {
        this.soundFile = soundFile;
        maxGain = 1;
        // With zero frames the loop does not run and maxGain stays 1.
        for (int i = 0; i < soundFile.getNumFrames(); i++) {
            maxGain = Math.max(maxGain, soundFile.getFrameGains()[i]);
        }
    }

    public boolean hasSoundFile() {
        return soundFile != null;
    }

    public void setDensity(float density) {
        this.density = density;
        // The playback line is drawn 2 dp wide.
        playbackPaint.setStrokeWidth(2 * density);
    }

    public int getZoomLevel() {
        return zoomLevel;
    }

    public void setZoomLevel(int zoomLevel) {
        this.zoomLevel = zoomLevel;
    }

    public boolean canZoomIn() {
        return zoomLevel < MAX_ZOOM;
    }

    public boolean canZoomOut() {
        return zoomLevel > 0;
    }

    public double pixelsPerSecond() {
        // The rate is 12.5 times 2 to the power of the level: 12.5 at level 0, 100 at level 3 and
        // 400 at level 5.
        return 12.5 * (1 << zoomLevel);
    }

    public int getMaxPixels() {
        // The duration is frames times samples per frame over the sample rate. For example, 1000
        // frames of 1152 samples at 44100 Hz last about 26.12 s, which is 2612 px at level 3.
        return secondsToPixels((double) soundFile.getNumFrames() * soundFile.getSamplesPerFrame() / soundFile.getSampleRate());
    }

    public double pixelsToSeconds(int pixels) {
        return pixels / pixelsPerSecond();
    }

    public int secondsToPixels(double seconds) {
        // Adding 0.5 before truncating rounds non-negative values to the nearest pixel. For
        // example, 1.234 s at 100 px/s gives 123.4 + 0.5, which truncates to 123.
        return (int) (seconds * pixelsPerSecond() + 0.5);
    }

    public int pixelsToMillis(int pixels) {
        // For example, pixel 150 at level 3 is 1.5 s, which gives 1500 ms.
        return (int) (pixelsToSeconds(pixels) * 1000 + 0.5);
    }

    public int millisToPixels(int millis) {
        return secondsToPixels(millis / 1000.0);
    }

    public int secondsToFrames(double seconds) {
        // This rounds to the nearest frame. At 44100 Hz with 1152 samples per frame, 1 s gives
        // 38.28 + 0.5, which truncates to 38.
        return (int) (seconds * soundFile.getSampleRate() / soundFile.getSamplesPerFrame() + 0.5);
    }

    public void setParameters(int start, int end, int offset) {
        selectionStart = start;
        selectionEnd = end;
        this.offset = offset;
    }

    /** The play position in pixels, -1 for none. */
    public void setPlayback(int pos) {
        playbackPos = pos;
    }

    public int getPlaybackPosition() {
        return playbackPos;
    }

    public void setPlaying(boolean playing) {
        // Only stopping changes anything here: it clears the play position. Starting again leaves
        // playbackPos as it was until setPlayback sets it.
        if (!playing) {
            playbackPos = -1;
        }
    }

    public void setPlaybackFinished(boolean finished) {
        setPlaying(!finished);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (soundFile != null) {
            int height = getMeasuredHeight(), mid = height / 2, max = getMaxPixels();
            // Drawing stops at the view's width or at the end of the sound, whichever comes first.
            // Columns past the end stay blank.
            for (int x = 0; x < getMeasuredWidth() && offset + x < max; x++) {
                int px = offset + x;
                // The frame is clamped to the last one, because rounding near the very end can
                // reach numFrames.
                int frame = Math.min(secondsToFrames(pixelsToSeconds(px)), soundFile.getNumFrames() - 1);
                // A gain equal to maxGain reaches mid - 1, one pixel inside the edges. With a
                // height of 201, mid is 100, and the loudest frame draws from 1 to 200. The +1
                // below keeps a silent frame one pixel tall.
                int half = soundFile.getFrameGains()[frame] * (mid - 1) / maxGain;
                // The selection is half-open: selectionStart is shaded and selectionEnd is not.
                canvas.drawLine(x, mid - half, x, mid + half + 1, px >= selectionStart && px < selectionEnd ? selectedPaint : linePaint);
            }
            // A play position of -1, or one left of the view, is not drawn. A position right of
            // the view falls off the canvas.
            if (playbackPos >= offset) {
                canvas.drawLine(playbackPos - offset, 0, playbackPos - offset, height, playbackPaint);
            }
        }
        // The listener is called on every draw, even with no sound file, so it must already be
        // set.
        listener.onWaveformDraw();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The tracker is obtained on the down event and recycled on the up event, so each
                // gesture measures its own velocity.
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(event);
                touchDownX = event.getX();
                listener.onWaveformTouchStart(event.getX());
                break;
            case MotionEvent.ACTION_MOVE:
                velocityTracker.addMovement(event);
                listener.onWaveformTouchMove(event.getX());
                break;
            case MotionEvent.ACTION_UP:
                velocityTracker.addMovement(event);
                // A touch that hardly moved is a tap; a drag ends with its fling velocity
                if (Math.abs(event.getX() - touchDownX) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    listener.onWaveformTap();
                } else {
                    // Units of 1000 give the velocity in pixels per second, which is what
                    // onWaveformTouchEnd expects.
                    velocityTracker.computeCurrentVelocity(1000);
                    listener.onWaveformTouchEnd(velocityTracker.getXVelocity());
                }
                velocityTracker.recycle();
                break;
        }
        return true;
    }
}
