/*
 * Turns gestures on the Java console into view changes. A pinch rescales the text and saves the
 * new size in the shared TerminalColors.fontSize. A drag scrolls vertically, clamped to the range
 * from 0 to visibleLineCount minus the view height. A fling starts the view's scroller with the
 * same upper limit, and stopFling aborts it. A tap shows the keyboard only while inputBusy is
 * false.
 */
package app.console;

import android.view.MotionEvent;

import com.pelvimex.vide_terminal.java.JavaConsoleView;

import app.config.Logger;

import gesture.GestureDetectorWrapper;

import terminal.ui.FontSizes;
import terminal.ui.TerminalColors;

import util.ClipboardUtil;

public final class GestureHandler implements GestureDetectorWrapper.Listener {

    public final JavaConsoleView view;

    public GestureHandler(JavaConsoleView v) {
        view = v;
    }

    @Override
    public final void onTextScale(float scaleFactor) {
        // Scaling starts from the shared size and the result is saved back, so each pinch builds
        // on the last. Unit 0 passes the size in pixels.
        int scaledFontSize = FontSizes.scaleFontSize(TerminalColors.fontSize, scaleFactor);
        view.setTextSize(0, scaledFontSize);
        TerminalColors.fontSize = scaledFontSize;
    }

    @Override
    public final void onTouchEnd() {
    }

    @Override
    public final void onScroll(MotionEvent motionEvent, float scrollY) {
        int height = view.visibleLineCount - view.getHeight();
        // Clamps the drag so scrollY stays in range. Example: with a range of 2000-800=1200 and
        // scrollY at 1100, a 300 drag becomes min(300,100)=100, and the result max(-1100,100) is
        // 100.
        float maxScrollY = Math.max(0 - view.getScrollY(), Math.min(scrollY, height - view.getScrollY()));
        if (maxScrollY != 0.0f) {
            view.scrollBy(0, (int) maxScrollY);
        }
    }

    @Override
    public final boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public final void stopFling() {
        if (!view.scroller.isFinished()) {
            view.scroller.abortAnimation();
        }
    }

    @Override
    public final void onFling2(MotionEvent motionEvent, float f, float f2) {
        int height = view.visibleLineCount - view.getHeight();
        Logger.debug("JavaConsoleView", "onFling() called with: velocityX = [" + f + "], velocityY = [" + f2 + "]");
        // Velocity is negated because content moves against the finger's direction; maxY is the
        // same limit the drag uses.
        view.scroller.fling(0, view.getScrollY(), 0, -((int) (f2 * 1.0f)), 0, 0, 0, height);
    }

    @Override
    public final void onLongPress(MotionEvent motionEvent) {
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent motionEvent) {
        // StopRunnable sets inputBusy once a run stops, so a tap then does not open the keyboard
        // and is reported as not handled.
        if (!view.inputBusy.get()) {
            ClipboardUtil.showSoftInput(view);
            return true;
        }
        return false;
    }
}
