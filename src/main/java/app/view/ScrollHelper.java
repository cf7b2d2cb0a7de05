/*
 * Scrolls a View that implements ScrollTarget, within the bounds the target reports. The host
 * forwards touch events to onTouchEvent2, which scrolls by each finger delta. On release, it
 * starts a Scroller fling if the velocity is high enough. The host's computeScroll must call
 * computeScroll here to move the fling forward frame by frame. Every position, from a drag or a
 * fling, goes through scrollToBounded.
 */
package app.view;

import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

public final class ScrollHelper {
    /**
     * The pointer recorded on DOWN, whose velocity is read on UP or CANCEL.
     */
    public int activePointerId;

    /**
     * Raw coordinates of the previous event. They are saved after every event, DOWN included, so
     * the first MOVE measures from the down point.
     */
    public int lastX;
    public int lastY;

    public int minFlingVelocity;

    public Scroller scroller;
    public ScrollHelper.ScrollTarget target;
    public VelocityTracker velocityTracker;

    public interface ScrollTarget {
        int getMinScrollX();

        int getMinScrollY();

        int getMaxScrollX();

        int getMaxScrollY();

        default int adjustFlingVelocity(int velocity) {
            return velocity;
        }
    }

    public ScrollHelper(ScrollHelper.ScrollTarget scrollInstance) {
        // The target must be a View, because its context, scrollTo and postInvalidate are used
        // throughout.
        if (!(scrollInstance instanceof View)) {
            throw new IllegalArgumentException("scrollInstance must be an instance of View!");
        } else {
            target = scrollInstance;
            View scrollView = (View) scrollInstance;
            ViewConfiguration configuration = ViewConfiguration.get(scrollView.getContext());
            minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
            scroller = new Scroller(scrollView.getContext(), new LinearInterpolator());
        }
    }

    public final void computeScroll() {
        // computeScrollOffset returns true while a fling is running, and postInvalidate schedules
        // another draw so this is called again.
        if (scroller.computeScrollOffset()) {
            scrollToBounded(scroller.getCurrX(), scroller.getCurrY());
            ((View) target).postInvalidate();
        }
    }

    public final void onTouchEvent2(MotionEvent event) {
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                velocityTracker = VelocityTracker.obtain();
                activePointerId = event.getPointerId(0);
                break;
            case MotionEvent.ACTION_MOVE:
                // The delta is previous minus current, so the content follows the finger. For
                // example, lastX 500 and x 480 gives dx 20, and scrollX grows by 20.
                int dx = lastX - x;
                int dy = lastY - y;
                scrollToBounded(((View) target).getScrollX() + dx, ((View) target).getScrollY() + dy);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (velocityTracker != null) {
                    // Velocities are in pixels per second.
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocityX = velocityTracker.getXVelocity(activePointerId);
                    float velocityY = velocityTracker.getYVelocity(activePointerId);
                    Log.d("ScrollHelper", "onTouchEvent() called with: event = [" + event + "]" + "velocityX: " + velocityX + ", velocityY: " + velocityY + ", minFlingVelocity: " + minFlingVelocity);
                    // A fling starts if either axis reaches the system minimum. The velocities are
                    // negated because scrolling runs opposite to the finger's motion.
                    if (Math.abs(velocityX) >= minFlingVelocity || Math.abs(velocityY) >= minFlingVelocity) {
                        Log.d("ScrollHelper", "onTouchEvent() called with: vel [" + event + "]");
                        startFling((int) -velocityX, (int) -velocityY);
                    }
                    // Recycling returns the tracker to the pool, and nulling it keeps this UP or
                    // CANCEL event, and any later ones, out of a released tracker.
                    velocityTracker.recycle();
                    velocityTracker = null;
                }

            default:
        }

        // On DOWN, this adds the first event to the tracker just obtained.
        if (velocityTracker != null) {
            velocityTracker.addMovement(event);
        }

        lastX = x;
        lastY = y;
    }

    private void startFling(int velocityX, int velocityY) {
        Log.d("ScrollHelper", "startFling() called with: velocityX = [" + velocityX + "], velocityY = [" + velocityY + "]");
        // Only the Y velocity passes through adjustFlingVelocity, which by default returns it
        // unchanged.
        scroller.fling(((View) target).getScrollX(), ((View) target).getScrollY(), velocityX, target.adjustFlingVelocity(velocityY),
                target.getMinScrollX(), target.getMaxScrollX(), target.getMinScrollY(), target.getMaxScrollY());
        ((View) target).postInvalidate();
    }

    public final void scrollToBounded(int x, int y) {
        // For example, with bounds 0 to 1000, an x of -30 becomes 0 and an x of 1200 becomes 1000.
        x = Math.max(target.getMinScrollX(), x);
        x = Math.min(target.getMaxScrollX(), x);
        y = Math.max(target.getMinScrollY(), y);
        y = Math.min(target.getMaxScrollY(), y);
        ((View) target).scrollTo(x, y);
    }
}
