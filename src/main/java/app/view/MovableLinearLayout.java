/*
 * Lets a linear layout be dragged around inside its parent by changing its translation. After each
 * layout, a posted task computes translation bounds that keep the layout within the parent's
 * measured size. onInterceptTouchEvent records the down point and takes over the gesture once a
 * move passes canMove. onTouchEvent then shifts the layout by each clamped delta. The fields
 * downX, downY and isDragging are shared across these calls.
 */
package app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import app.config.Logger;
import app.ui2.DisplayUtils;

public class MovableLinearLayout extends LinearLayout {
    /**
     * Raw screen coordinates of the last anchor point. They are set on DOWN and moved forward
     * after each applied drag, so moveBy always gets the delta since the previous move.
     */
    public float downX;
    public float downY;
    /**
     * Translation bounds in pixels, set from onLayout. While they are all 0 (before the first
     * layout), moveBy clamps the layout to translation 0.
     */
    public int maxTranslationX;
    public int maxTranslationY;
    public int minTranslationX;
    public int minTranslationY;

    /**
     * Minimum finger travel, 3dp converted to pixels, before a gesture counts as a drag.
     */
    public static final int TOUCH_SLOP = DisplayUtils.dpToPx(3f);
    /**
     * Once true, later MOVE events skip the canMove check until UP or CANCEL clears it.
     */
    public boolean isDragging;
    
    public interface MoveListener {
        void onMove();
    }

    public MovableLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    // 检查是否可以移动
    public final boolean canMove(float x1, float y1, float x2, float y2) {
        boolean result;

        boolean canScrollX;
        boolean canScrollY;

        // Compares the straight-line distance between the two points with the slop. For example, a
        // move of 2px right and 2px down is about 2.83px, which is below the slop at a density of
        // 1 (3px), so the result is false.
        if (Math.abs((float) Math.sqrt(Math.pow(Math.abs(x1 - x2), 2) + Math.pow(Math.abs(y1 - y2), 2))) < TOUCH_SLOP) {
            result = false;
        } else {
            // X is tested first, and Y is tested only when the new X translation would fall
            // outside the bounds. For example, with translation 0 and bounds -100 to 200, a 50px
            // drag to the right gives 50, which is in range, so the result is true without
            // checking Y.
            canScrollX = getTranslationX() + (x2 - x1) >= minTranslationX
                    && getTranslationX() + (x2 - x1) <= maxTranslationX;
            Logger.logDebug("MovableLinearLayout", "canScrollX() called with: x1 = [" + x1 + "], x2 = ["
                    + x2 + "], canScrollX = [" + canScrollX + "]");

            canScrollY = false;
            if (!canScrollX) {
                canScrollY = getTranslationY() + (y2 - y1) >= minTranslationY && getTranslationY() + (y2 - y1) <= maxTranslationY;
                Logger.logDebug("MovableLinearLayout", "canScrollY() called with: y1 = [" + y1 + "], y2 = ["
                        + y2 + "], canScrollX = [" + canScrollY + "]");
            }

            result = canScrollX || canScrollY;
        }

        return result;
    }

    public MovableLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, 0);
    }

    public void setMoveListener(MovableLinearLayout.MoveListener listener) {
    }

    // 设置在X轴的最大可移动距离
    public void setMaxTranslationX(int maxRight) {
        Logger.logDebug("MovableLinearLayout", "setMaxRight() called with: maxRight = [" + maxRight + "]");
        this.maxTranslationX = maxRight;
    }

    // 设置在Y轴的最大可移动距离
    public void setMaxTranslationY(int maxBottom) {
        Logger.logDebug("MovableLinearLayout", "setMaxBottom() called with: maxBottom = [" + maxBottom + "]");
        this.maxTranslationY = maxBottom;
    }

    // 设置在X轴的最小可移动距离
    public void setMinTranslationX(int minLeft) {
        Logger.logDebug("MovableLinearLayout", "setMinLeft() called with: minLeft = [" + minLeft + "]");
        this.minTranslationX = minLeft;
    }

    // 设置在Y轴的最小可移动距离
    public void setMinTranslationY(int minTop) {
        Logger.logDebug("MovableLinearLayout", "setMinTop() called with: minTop = [" + minTop + "]");
        this.minTranslationY = minTop;
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Posted so it runs after this layout pass, when getLeft, getTop and the measured sizes
        // are final. For example, a parent 1080px wide with this view at left 100 and width 200
        // gives a min of -100 and a max of 780 for X.
        post(new Runnable() {
            @Override
            public void run() {
                int left = getLeft();
                int top = getTop();
                MovableLinearLayout.this.setMinTranslationX(-left);
                MovableLinearLayout.this.setMinTranslationY(-top);

                ViewParent parent = getParent();
                if (parent instanceof ViewGroup) {
                    ViewGroup parentViewGroup = (ViewGroup) parent;
                    MovableLinearLayout.this.setMaxTranslationX(parentViewGroup.getMeasuredWidth() - left
                            - MovableLinearLayout.this.getMeasuredWidth());
                    MovableLinearLayout.this.setMaxTranslationY(parentViewGroup.getMeasuredHeight() - top
                            - MovableLinearLayout.this.getMeasuredHeight());
                }

                // Moving by zero re-clamps the current translation into the new bounds, so the
                // layout stays inside the parent after a size change.
                MovableLinearLayout.this.moveBy(0f, 0f);
            }
        });
    }

    // 基于触摸事件进行拖动
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        float rawX = ev.getRawX();
        float rawY = ev.getRawY();
        int action = ev.getAction();
        Logger.logDebug("MovableLinearLayout", "onInterceptTouchEvent() called with: action = [" + action + "], x = ["
                + rawX + "], y = [" + rawY + "]");

        // DOWN only records the anchor and falls through to super, so children still get taps.
        if (action == MotionEvent.ACTION_DOWN) {
            downX = rawX;
            downY = rawY;
        } else if (action == MotionEvent.ACTION_MOVE) {
            // Returning true takes the rest of the gesture away from the children and sends later
            // events to onTouchEvent.
            if (isDragging || this.canMove(this.downX, this.downY, rawX, rawY)) {
                return true;
            }
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        float rawX = ev.getRawX();
        float rawY = ev.getRawY();
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Claiming DOWN makes sure later events reach this view when no child handled the
                // touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!isDragging && !this.canMove(downX, downY, rawX, rawY)) {
                    return super.onTouchEvent(ev);
                }

                // 对布局进行拖动
                this.moveBy(rawX - downX, rawY - downY);
                downX = rawX;
                downY = rawY;
                isDragging = true;
                return true;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // When no drag happened, UP or CANCEL falls through to default, so normal click
                // handling still runs.
                if (isDragging) {
                    isDragging = false;
                    return true;
                }
            default:
                return super.onTouchEvent(ev);
        }
    }

    // 位移布局
    public final void moveBy(float x, float y) {
        float translationX = getTranslationX();
        float translationY = getTranslationY();
        // Clamps the new translation. For example, translation 700 plus a delta of 150 with a max
        // of 780 gives min(850, 780) = 780.
        translationX = Math.max((float) minTranslationX, Math.min(translationX + x, (float) maxTranslationX));
        translationY = Math.max((float) minTranslationY, Math.min(translationY + y, (float) maxTranslationY));
        setTranslationX(translationX);
        setTranslationY(translationY);
    }
}
