/*
 * Turns a view's touch events into a running zoom factor. A second finger landing records the
 * current finger distance and factor as a baseline, each move rescales that baseline factor by new
 * distance over old, and any finger lifting ends the pinch. The listener is called only when the
 * factor actually changes.
 */
package com.km.bothsides.util;

import android.view.MotionEvent;

/**
 * Follows a two-finger pinch. The scale factor is cumulative: it starts at 1.0 and is the product
 * of every pinch since the helper was made.
 */
public class ScaleGestureHelper {

    public interface OnScaleListener {
        void onScale(ScaleGestureHelper helper);
    }

    private OnScaleListener listener;
    private float scaleFactor = 1.0f;
    /**
     * The factor and the finger distance when the current pinch began; startSpan is 0 while no
     * pinch is going on.
     */
    private float startFactor;
    private float startSpan;

    public ScaleGestureHelper(OnScaleListener listener) {
        this.listener = listener;
    }

    public float getScaleFactor() {
        return scaleFactor;
    }

    public void handleTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                startSpan = span(event);
                startFactor = scaleFactor;
                break;
            case MotionEvent.ACTION_MOVE:
                if (startSpan > 0 && event.getPointerCount() > 1) {
                    // Example: baseline factor 1.5 and span 20, with the fingers now 40 apart,
                    // gives 1.5 * 40 / 20 = 3.0.
                    float factor = startFactor * span(event) / startSpan;
                    if (factor != scaleFactor) {
                        scaleFactor = factor;
                        listener.onScale(this);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting any finger, even a third one, ends the pinch; the next second-finger
                // press starts a new baseline from the current factor.
                startSpan = 0;
                break;
        }
    }

    /**
     * The distance between the first two fingers.
     */
    private static float span(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return 0;
        }
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
