/*
 * Draws four balls in a row, each circle's radius being ballRadius times its entry in values.
 * start() gives each ball its own endless animator, staggered in time, so the balls pulse one
 * after another. stop() cancels the animators and resets every scale to 1. Detaching from the
 * window calls stop().
 */
package app.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * Loading indicator: four balls in a row that grow and shrink one after another while running.
 */
public final class BallLoadingView extends View {
    public static final int BALL_COUNT = 4;
    public static final long DURATION = 600L;

    /** Scale of each ball's radius, written by its IndexedAnimatorListener. */
    public final float[] values = new float[BALL_COUNT];
    public final int[] ballColors = new int[BALL_COUNT];
    public final ValueAnimator[] animators = new ValueAnimator[BALL_COUNT];
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float ballRadius = 10f;

    public BallLoadingView(Context context) {
        super(context);
        for (int i = 0; i < BALL_COUNT; i++) {
            values[i] = 1f;
            ballColors[i] = 0xFF888888;
        }
    }

    public final float getBallRadius() {
        return ballRadius;
    }

    public final void setBallRadius(float ballRadius) {
        this.ballRadius = ballRadius;
        // The radius changes the measured size, so a new layout is needed, not only a redraw.
        requestLayout();
    }

    public final void setFirstBallColor(int color) {
        setBallColor(0, color);
    }

    public final void setSecondBallColor(int color) {
        setBallColor(1, color);
    }

    public final void setThirdBallColor(int color) {
        setBallColor(2, color);
    }

    public final void setFourthBallColor(int color) {
        setBallColor(3, color);
    }

    public final void setBallColor(int index, int color) {
        // The index must be 0 to 3, else the array access throws.
        ballColors[index] = color;
        invalidate();
    }

    /** Starts the balls one after another; a running animation is left as it is. */
    public final void start() {
        for (int i = 0; i < BALL_COUNT; i++) {
            // isStarted is already true during the start delay, so a second start() keeps a
            // delayed ball as it is.
            if (animators[i] != null && animators[i].isStarted()) {
                continue;
            }
            ValueAnimator animator = ValueAnimator.ofFloat(1f, 0.4f);
            animator.setDuration(DURATION);
            // Staggers the balls by a quarter period: with 600 ms and four balls they begin at 0,
            // 150, 300 and 450 ms.
            animator.setStartDelay(i * DURATION / BALL_COUNT);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            // Each repeat runs back from 0.4 to 1, so one shrink and grow takes 1200 ms.
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.addUpdateListener(new IndexedAnimatorListener(this, i));
            animators[i] = animator;
            animator.start();
        }
    }

    public final void stop() {
        for (int i = 0; i < BALL_COUNT; i++) {
            if (animators[i] != null) {
                animators[i].cancel();
                animators[i] = null;
            }
            // Balls that are not animated draw at full size.
            values[i] = 1f;
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Balls of diameter 2r with a gap of r between them.
        int width = (int) Math.ceil(ballRadius * (BALL_COUNT * 3 - 1)) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(ballRadius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float rowWidth = ballRadius * (BALL_COUNT * 3 - 1);
        // Centres the row in the width it was given; a narrower view gives a negative left.
        float left = (getWidth() - rowWidth) / 2f;
        float centerY = getHeight() / 2f;
        for (int i = 0; i < BALL_COUNT; i++) {
            paint.setColor(ballColors[i]);
            // Each centre is one radius in from the row's left, then 3r further per ball: with
            // left 0 and r = 10 the centres are at 10, 40, 70 and 100.
            float centerX = left + ballRadius + i * ballRadius * 3;
            canvas.drawCircle(centerX, centerY, ballRadius * values[i], paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the endless animators, which would otherwise keep running after the view leaves
        // the window.
        stop();
        super.onDetachedFromWindow();
    }
}
