package recycler;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Touch guard of the course content pager. While globalState is 2 a drag towards the next page
 * (finger moving left) is taken away from the pager, so a page can't be skipped before it is
 * learned; state 1 lets every drag through.
 */
public final class ScrollStateTracker extends RecyclerView.SimpleOnItemTouchListener {

    public volatile int globalState = 1;

    private float downX;

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                return false;
            case MotionEvent.ACTION_MOVE:
                return globalState == 2 && event.getX() < downX;
            default:
                return false;
        }
    }
}
