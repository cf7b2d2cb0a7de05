/*
 * Each touch event goes first to a scale detector and then to a gesture detector, and both forward
 * to the same Listener. Scroll and fling check the scale detector's in-progress state, so that
 * state must be current before the gesture detector sees the event. After both detectors have run,
 * an UP or CANCEL event raises onTouchEnd, so it follows any final scroll or fling.
 */
package gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Turns a view's touch events into pinch scaling, scrolling, flinging, taps and long presses for
 * one Listener. A pinch suppresses scrolling while it lasts; a new touch stops a running fling.
 */
public final class GestureDetectorWrapper {
    public final Listener listener;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    public GestureDetectorWrapper(Context context, Listener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // The fling is stopped before onDown is forwarded, so a finger landing during a
                // fling halts it at once.
                listener.stopFling();
                return listener.onDown(e);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Only the vertical distance is forwarded, so horizontal scrolling is ignored. The
                // event still reports as handled while a pinch suppresses it.
                if (!scaleDetector.isInProgress()) {
                    listener.onScroll(e2, distanceY);
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (!scaleDetector.isInProgress()) {
                    listener.onFling2(e2, velocityX, velocityY);
                }
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return listener.onSingleTapUp(e);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                listener.onLongPress(e);
            }
        }, null, true);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is relative to the previous scale event, e.g. 1.05 means 5% larger
                // than last time, not larger than the pinch's start.
                listener.onTextScale(detector.getScaleFactor());
                return true;
            }
        });
    }

    public void onTouchEvent(MotionEvent event) {
        // The scale detector must go first so isInProgress reflects this event when onScroll or
        // onFling checks it.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // CANCEL is included so a gesture taken over by a parent still ends with onTouchEnd.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            listener.onTouchEnd();
        }
    }

    public interface Listener {
        void onTextScale(float scaleFactor);

        void onTouchEnd();

        /**
         * dy is the scroll distance since the last call, positive when the content moves up.
         */
        void onScroll(MotionEvent event, float dy);

        boolean onDown(MotionEvent event);

        void stopFling();

        void onFling2(MotionEvent event, float velocityX, float velocityY);

        void onLongPress(MotionEvent event);

        boolean onSingleTapUp(MotionEvent event);
    }
}
