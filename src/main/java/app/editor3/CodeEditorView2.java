/*
 * Implements a monospace code-editing text view that handles its own scrolling, flinging, pinch
 * text scaling and current-line highlighting. Touch events drive a small state machine in
 * onTouchEvent: drags move the view through scrollTo, releases start a Scroller fling that
 * computeScroll advances frame by frame, and two-finger moves step the text size while scrolling
 * is blocked. Every scroll target is clamped between getMinScrollX/Y and getMaxScrollX/Y, and the
 * viewport is sized from windowView when one is set. An inner text watcher keeps a running line
 * count from inserted and removed newlines and forwards each edit phase to text change listeners.
 * Selection moves update the highlighted line and notify selection listeners.
 */
package app.editor3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Layout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.Scroller;
import android.widget.TextView;

import app.codetemplate.TaskRunner;
import c9.m_2;
import app.config.Logger;
import app.console.DispatchRunnable;
import app.editor.ui.EditorScrollAction;
import app.handler.ScrollChangeHandler;
import editor.SelectionListener;
import app.listener.ScrollChangeListener;
import com.google.zxing.common.detector.MathUtils;
import app.text.BaseTextWatcher;
import app.ui2.DisplayUtils;

import com.prinovik.pycoding.R;
import com.prinovik.vide.view.code_editor.CodesEditor;
import com.eldatia.basic.view.BasicEditText;

import util.ClipboardUtil;
import util.ListenerList;
import util.UnitConstants;

public final class CodeEditorView2 extends BasicEditText implements EditorAccess {
    /**
     * Pixel values converted from density-independent units in the static block; the threshold is
     * the smallest change in finger distance that counts as one pinch step.
     */
    public static final int SCALE_DISTANCE_THRESHOLD;
    public static final int MIN_TEXT_SIZE;
    public static final int MAX_TEXT_SIZE;

    /**
     * When set, this view's width and height replace the editor's own in the viewport math for
     * centering, selection scrolling and onMeasure.
     */
    public View windowView;
    /**
     * Set by onSelectionMoved; getCursorIndex then reads the selection end instead of the start.
     */
    public boolean cursorAtSelectionEnd;
    /**
     * Extra room added to the horizontal scroll limit and to the right margin kept by
     * scrollToSelection.
     */
    public int extraScrollRight;
    public int extraScrollBottom;
    public Marker inputChangeLineListener;
    public ScrollChangeListener onScrollChangeListener;

    public VelocityTracker velocityTracker;
    /**
     * Pointer whose velocity decides a fling on release; it is taken from the first pointer at
     * ACTION_DOWN.
     */
    public int activePointerId;
    /**
     * Position of pointer 0 from the previous event, used for drag deltas and for the 1dp movement
     * test that cancels a long press.
     */
    public float lastTouchX;
    public float lastTouchY;
    // -1 while the text is being scaled, 0 once dragging or released, otherwise the down event time
    public long touchDownTime;
    public boolean isFingerDown;
    /**
     * Finger distance at the last pinch step; reset when a second pointer goes down, so each step
     * compares against the previous move.
     */
    public float lastPinchDistance;

    public int currentSelectLine;
    public int selectLineBgColor;
    /**
     * Starts at 1 for empty text and is adjusted by the watcher with each edit's net newline
     * difference.
     */
    public int codeLineCount;

    public final LongPressRunnable longPressRunnable;
    public final ListenerList<SelectionListener> selectionListeners;
    public final ListenerList<ScaleListener> textSizeListeners;
    public final ListenerList<TextChangeListener> textChangeListeners;
    /**
     * When true, each selection move posts a task to the view's message queue.
     */
    public volatile boolean notifyLineChange;
    public final Scroller scroller;
    public boolean canShowHighlightLine;
    public boolean canScaleTextSize;
    public boolean canScroll;
    public int extraShowLineCount;
    public int extraShowWordCount;
    public boolean horizontallyScrollingEnabled;
    /**
     * Scaled minimum fling speed in pixels per second; slower releases end without a fling.
     */
    public final int minFlingVelocity;

    /**
     * Treats the cursor as an empty selection, so scrollToSelection keeps the margins around that
     * single point.
     */
    public static void scrollToCursor(CodeEditorView2 editorView) {
        editorView.scrollToSelection(editorView.getCursorIndex(), editorView.getCursorIndex());
    }

    static {
        SCALE_DISTANCE_THRESHOLD = DisplayUtils.dpToPx(1.0f);
        MIN_TEXT_SIZE = DisplayUtils.dpToPx(5.0f);
        MAX_TEXT_SIZE = DisplayUtils.dpToPx(30.0f);
    }

    // Not meant to be used; always fails.
    public CodeEditorView2() {
        super(null);
        throw new NullPointerException();
    }

    /**
     * Order matters: listener lists and the Scroller are created before any call that may use
     * them, and the text watcher is added last so text set during setup is not counted as edits.
     */
    public CodeEditorView2(Context ctx) {
        super(ctx, null, 0);
        codeLineCount = 1;

        // The watcher starts with no pending newline and a zero newline count, which matches
        // codeLineCount starting at 1.
        TextChangeWatcher watcher = new TextChangeWatcher();
        canShowHighlightLine = true;
        canScaleTextSize = true;
        canScroll = true;
        horizontallyScrollingEnabled = true;
        longPressRunnable = new LongPressRunnable();
        notifyLineChange = true;
        extraShowLineCount = 3;
        extraShowWordCount = 3;
        selectionListeners = new ListenerList<>(false);
        textSizeListeners = new ListenerList<>(false);
        textChangeListeners = new ListenerList<>(false);

        setHorizontallyScrolling(true);
        setImeOptions(268435456);
        setCanEdit(true);
        setPadding(0, 0, 0, 0);
        setBackground(null);
        setGravity(Gravity.TOP | Gravity.START);
        setIncludeFontPadding(false);
        setTypeface(Typeface.MONOSPACE);
        // Unit 0 is pixels, the same unit the pinch gesture uses when it changes the size.
        setTextSize(0, m_2.getDimension(R.dimen.default_code_text_size));

        scroller = new Scroller(ctx, new LinearInterpolator());
        ViewConfiguration config = ViewConfiguration.get(ctx);
        minFlingVelocity = config.getScaledMinimumFlingVelocity();

        Logger.debug("CodeEditorView", "minFlingVelocity: " + minFlingVelocity);

        addTextChangedListener(watcher);
    }

    /**
     * Reports the end of the selection that moved last. For example, with selection 3..8 and the
     * end dragged, this returns 8.
     */
    private int getCursorIndex() {
        return cursorAtSelectionEnd ? getSelectionEnd() : getSelectionStart();
    }

    /**
     * Measures with the text paint the width of the text from the start of line to offset. Empty
     * text, offset -1, or an offset at or before the line start give 0.
     */
    public final int measureOffsetX(Layout layout, int offset, int line) {
        String text = getTextString();

        if (TextUtils.isEmpty(text) || offset == -1) {
            return 0;
        }

        int lineStart = getLineStartOffset(line);

        return offset > lineStart ? (int) getPaint().measureText(text.substring(lineStart, offset)) : 0;
    }

    /**
     * Runs the base class long-click directly, because this class's own performLongClick override
     * only logs and returns true.
     */
    public final class LongPressRunnable implements Runnable {
        @Override
        public final void run() {
            CodeEditorView2.super.performLongClick();
        }
    }

    private int getWindowViewHeight() {
        return windowView == null ? getHeight() : windowView.getHeight();
    }

    private int getWindowViewMeasureWidth() {
        return windowView == null ? getMeasuredWidth() : windowView.getMeasuredWidth();
    }

    private int getWindowViewWidth() {
        return windowView == null ? getWidth() : windowView.getWidth();
    }

    @Override
    public final void onSelectionMoved(int beg, int selStart, int selEnd) {
        Logger.debug("CodeEditorView", "onSelectionChanged() called with: selStart = [" + selStart + "], selEnd = [" + selEnd + "]");

        // The position whose line becomes the current line: selEnd unless beg equals selEnd. For
        // example, beg 3, selStart 3 and selEnd 8 pick 8 and set cursorAtSelectionEnd.
        int currPosition = beg != selEnd ? selEnd : selStart;
        Layout layout = getLayout();
        // Without a layout the previous line is kept.
        int newLineIndex = layout == null ? currentSelectLine : layout.getLineForOffset(currPosition);

        if (currentSelectLine != newLineIndex) {
            currentSelectLine = newLineIndex;
            Logger.debug("CodeEditorView", "updateSelectedLine() called with: selPosition = [" + currPosition + "]");
        }

        if (notifyLineChange) {
            post(new TaskRunner(5, this));
        }

        if (selectionListeners != null) {
            selectionListeners.dispatch(new SelectionAction(this, selStart, selEnd));
        }

        cursorAtSelectionEnd = beg != selEnd;
    }

    /**
     * Returning false without scrolling turns off the framework's automatic scroll to the cursor;
     * cursor visibility is handled by scrollToSelection and scrollCursorToCenter.
     */
    @Override
    public final boolean bringPointIntoView(int i) {
        return false;
    }

    /**
     * While a fling runs, each frame moves to the scroller's position through the overridden
     * scrollTo. That call is accepted because the scroller is still unfinished, and postInvalidate
     * requests the next frame.
     */
    @Override
    public final void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    /**
     * Clamps x into the minimum to maximum range. With a maximum of 1600, -50 becomes 0 and 5000
     * becomes 1600.
     */
    public final int clampScrollX(int x) {
        int max = Math.max(getMinScrollX(), x);
        return Math.min(max, getMaxScrollX());
    }

    public final int clampScrollY(int scrollY) {
        int max = Math.max(getMinScrollY(), scrollY);
        return Math.min(max, getMaxScrollY());
    }

    public int getCodeLineCount() {
        return this.codeLineCount;
    }

    public String getCodes() {
        Editable editable = getText();
        return editable == null ? "" : editable.toString();
    }

    @Override
    public int getCurrentSelectLine() {
        return this.currentSelectLine;
    }

    @Override
    public int getCursorPosition() {
        return getSelectionStart();
    }

    /**
     * Computes the cursor's horizontal pixel position from the line's left edge plus the desired
     * width of the text between the line start and the selection start on the current line.
     */
    public int getCursorX() {
        Layout layout = getLayout();
        int line = getCurrentSelectLine();

        if (layout == null || line < 0) {
            return 0;
        }

        int start = layout.getLineStart(line);
        float px = layout.getLineLeft(line);
        int selectionStart = getSelectionStart();
        CharSequence editable = getEditable();

        if (start < selectionStart && editable != null) {
            px += Layout.getDesiredWidth(editable.subSequence(start, selectionStart), getPaint());
        }

        return (int) px;
    }

    @Override
    public Editable getEditable() {
        return getText();
    }

    /**
     * Clamps the index to 0 through the line count before asking the layout; any exception is
     * logged and 0 is returned.
     */
    public final int getLineStartOffset(int lineIdx) {
        Layout layout = getLayout();
        if (layout == null) return 0;

        try {
            int safeIndex = Math.min(Math.max(0, lineIdx), layout.getLineCount());
            return layout.getLineStart(safeIndex);
        } catch (Throwable t) {
            Logger.error(t);
            return 0;
        }
    }

    /**
     * The window width is added and subtracted again, so the result is this view's width plus
     * padding plus extraScrollRight. For example, a width of 1500 with no padding and 100 extra
     * allows scrolling to 1600.
     */
    public int getMaxScrollX() {
        int textWidth = getWindowViewWidth();
        int scrollTarget = Math.max(getMinScrollX(), 0 + getWidth() - textWidth + getPaddingLeft() + getPaddingRight() + textWidth + extraScrollRight);
        return scrollTarget;
    }

    public int getMaxScrollY() {
        Layout layout = getLayout();
        // As with X, the window height cancels out: the limit is layout height plus padding plus
        // extraScrollBottom, for example 2000 + 300 = 2300. Before layout exists the view height
        // is used.
        return layout == null ? getHeight() : Math.max(getMinScrollY(), 0 + layout.getHeight() - getWindowViewHeight() + getPaddingTop() + getPaddingBottom() + getWindowViewHeight() + extraScrollBottom);
    }

    public int getMinScrollX() {
        return 0;
    }

    public int getMinScrollY() {
        return 0;
    }

    @Override
    public int getOffsetFromCurrentLineStart() {
        return getLayout() == null ? 0 : (getSelectionStart() - getLineStartOffset(getCurrentSelectLine()));
    }

    /**
     * Converts a line index and an in-line offset to an absolute text offset, clamping the line as
     * getLineStartOffset does; offset itself is not range-checked.
     */
    public final int getOffsetInLine(int i, int offset) {
        Layout layout = getLayout();
        if (layout == null) {
            return 0;
        } else {
            int startOffset;

            try {
                startOffset = getLineStartOffset(Math.min(Math.max(0, i), layout.getLineCount()));
            } catch (Throwable t) {
                Logger.error(t);
                return 0;
            }

            return startOffset + offset;
        }
    }

    @Override
    public int getTextLength() {
        CharSequence e = getEditable();
        return e == null ? getTextString().length() : e.length();
    }

    @Override
    public String getTextString() {
        Editable editable = getText();
        return editable == null ? "" : editable.toString();
    }

    /**
     * Scrolls directly, without the touch and fling gate in scrollTo. X is kept unchanged when
     * horizontal scrolling is off, and both axes are clamped before the base scroll.
     */
    public final void pureScrollTo(int i, int i2) {
        if (canScroll) {
            if (!horizontallyScrollingEnabled) {
                i = getScrollX();
            } else {
                i = clampScrollX(i);
            }
            int clampedY = clampScrollY(i2);

            Logger.debug("CodeEditorView", new StringBuilder("pureScrollTo() called with: isFinish Scroll = [").append(scroller.isFinished()).append("], isFingerDown = [").append(isFingerDown).append("], finalScrollX = [").append(i).append("], finalScrollY = [").append(clampedY).append("], curScrollX = [").append(getScrollX()).append("], curScrollY = [").append(getScrollY()).append("]").toString());

            super.scrollTo(i, clampedY);
        }
    }

    /**
     * Replaces the range from origin to newTextLength. Calls outside 0 to length, or with origin
     * after newTextLength, are ignored; null text becomes empty, which turns the call into a
     * deletion.
     */
    public final void replaceText(CharSequence text, int origin, int newTextLength) {
        if (origin >= 0 && origin <= newTextLength && newTextLength <= length()) {
            if (text == null) {
                text = "";
            }
            Editable editable = getEditable();

            if (editable != null) {
                editable.replace(origin, newTextLength, text);
            }
        }
    }

    /**
     * Clamps the target and acts only if it differs from the current scroll. A running fling is
     * stopped first so it cannot override the jump on its next frame.
     */
    public final void scrollCursorToWindowCenter(int i, int i2) {
        int finalScrollX = clampScrollX(i);
        int finalScrollY = clampScrollY(i2);
        if (getScrollX() != finalScrollX || getScrollY() != finalScrollY) {
            Logger.debug("CodeEditorView", "tryScrollCursorToWindowCenter() called: finalScrollX = [" + finalScrollX + "], finScrollY = [" + finalScrollY + "]");
            if (!scroller.isFinished()) {
                scroller.abortAnimation();
            }
            pureScrollTo(finalScrollX, finalScrollY);
        }
    }

    /**
     * Bypasses both the gate in scrollTo and the clamping in pureScrollTo.
     */
    public final void scrollToRaw(int x, int y) {
        super.scrollTo(x, y);
    }

    /**
     * Puts the cursor at the middle of the window. For example, with an x offset of 900 and a
     * window width of 1080, the target scroll X is 900 - 540 = 360. Y uses the bottom of the
     * current line minus half the window height.
     */
    public final void scrollCursorToCenter() {
        Layout layout = getLayout();
        if (layout == null) {
            return;
        }
        int windowWidth = getWindowViewWidth() - getPaddingStart();
        int windowHeight = getWindowViewHeight() - getPaddingTop();
        int position = getCursorIndex();
        int line = layout.getLineForOffset(position);
        int offsetX = measureOffsetX(layout, position, line);
        int lineTop = layout.getLineTop(getCurrentSelectLine());

        scrollCursorToWindowCenter(offsetX - (windowWidth / 2), (lineTop + getLineHeight()) - (windowHeight / 2));
    }

    /**
     * Scrolls as little as needed to keep the selection inside margins: extraShowWordCount times
     * the text size horizontally and extraShowLineCount lines vertically. Invalid ranges or a
     * missing layout do nothing.
     */
    public final void scrollToSelection(int start, int end) {
        if (start >= 0 && start <= end && end <= getTextLength()) {
            Layout layout = this.getLayout();
            if (layout == null) {
                return;
            }

            int windowWidth = getWindowViewWidth() - getPaddingStart();
            int viewHeight = getHeight() - getPaddingTop();
            int lineBegin = layout.getLineForOffset(start);
            int startX = measureOffsetX(layout, start, lineBegin);
            int startY =  layout.getLineTop(lineBegin);

            int endX = startX;
            int endY = startY;
            if(start != end){
                int pos = layout.getLineForOffset(end);
                endX = measureOffsetX(layout, end, pos);
                endY = layout.getLineTop(pos);
            }
            int finalScrollX = getScrollX();
            int finalScrollY = getScrollY();
            int lineHeight = getLineHeight();
            // Horizontal margin in pixels. For example, text size 40 and a word count of 3 give
            // 120.
            int textSize = (int) (getTextSize() * (float) extraShowWordCount);

            // Start too close to the left edge: with startX 100 and scrollX 0, 100 <= 120 sets
            // scroll to -20, which clamping later makes 0.
            if (startX <= finalScrollX + textSize) {
                finalScrollX = startX - textSize;
            }

            // The end check runs after the start check, so the end wins when a wide selection
            // cannot fit on both sides.
            if (endX + textSize + extraScrollRight > finalScrollX + windowWidth) {
                finalScrollX = (endX + textSize + extraScrollRight) - windowWidth;
            }

            if (startY <= finalScrollY + extraShowLineCount * lineHeight) {
                finalScrollY = startY - extraShowLineCount * lineHeight;
            }

            // For example, endY 2000, line height 50, 3 extra lines, no extra bottom and a view
            // height of 1000 with scrollY 0 give 2200 > 1000, so scrollY becomes 1200.
            if ((endY + lineHeight + extraShowLineCount * lineHeight) + extraScrollBottom > finalScrollY + viewHeight) {
                finalScrollY = (endY + lineHeight + extraShowLineCount * lineHeight + extraScrollBottom) - viewHeight;
            }

            scrollCursorToWindowCenter(finalScrollX, finalScrollY);
        }
    }

    @Override
    public final InputConnection onCreateInputConnection(EditorInfo editorInfo) {
        Logger.debug("CodeEditorView", "onCreateInputConnection() called with: outAttrs = [" + editorInfo + "]");
        // Wraps the framework connection so key events pass through a logging layer; text commits
        // and deletions are forwarded unchanged.
        return new KeyInputConnection(super.onCreateInputConnection(editorInfo));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Paint textPaint = getPaint();
        int color = textPaint.getColor();
        int leftBound = getScrollX();
        int viewWidth = getWidth();

        // The current-line band is drawn before the base draw so the text paints over it. The text
        // paint is borrowed for the fill and its color restored, or the text would take the band
        // color.
        if (canShowHighlightLine) {
            int currentLineIndex = getCurrentSelectLine();
            Layout layout = getLayout();
            int lineTop = -1;
            if (layout != null) {
                try {
                    lineTop = layout.getLineTop(currentLineIndex);
                } catch (Throwable t) {
                    Logger.error(t);
                }
            }
            // A negative top means the layout is missing or getLineTop threw for the stored line
            // index, so no band is drawn.
            if (lineTop >= 0) {
                textPaint.setColor(selectLineBgColor);
                // The band spans the visible width starting at scrollX, so it follows horizontal
                // scrolling.
                canvas.drawRect(leftBound, lineTop, leftBound + viewWidth, lineTop + getLineHeight(), textPaint);
                textPaint.setColor(color);
            }
        }

        super.onDraw(canvas);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass measures normally; the later passes apply only when horizontal scrolling
        // is active.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (canScroll && horizontallyScrollingEnabled) {
            int containerWidth = getWindowViewMeasureWidth();

            // With an unspecified width the view grows to its content, while the height stays as
            // already measured.
            super.onMeasure(
                    MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY)
            );

            // Content narrower than the container is widened to the container width so the view
            // still fills it.
            if (getMeasuredWidth() < containerWidth) {
                super.onMeasure(
                        MeasureSpec.makeMeasureSpec(containerWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY)
                );
            }
        }
    }

    @Override
    public final void onScrollChanged(int nScrollX, int nScrollY, int i3, int i4) {
        Logger.debug("CodeEditorView", new StringBuilder("onScrollChanged() called with: horiz = [").append(nScrollX).append("], vert = [").append(nScrollY).append("], oldHoriz = [").append(i3).append("], oldVert = [").append(i4).append("]").toString());
        super.onScrollChanged(nScrollX, nScrollY, i3, i4);
        // The listener must be a ScrollChangeHandler whose target is a CodesEditor, or the casts
        // throw. The line number view is refreshed, the scroll is saved per file when a project
        // exists, and the change is dispatched to the editor's scroll listeners.
        ScrollChangeListener listener = this.onScrollChangeListener;
        if (listener != null) {
            ScrollChangeHandler handler = (ScrollChangeHandler) listener;
            ((CodesEditor) handler.target).lineNumberView.post(new DispatchRunnable(3, ((CodesEditor) handler.target)));
            if (((CodesEditor) handler.target).codeProject != null) {
                ((CodesEditor) handler.target).codeProject.saveScroll(nScrollX, nScrollY, ((CodesEditor) handler.target).getCurrentSelectedFilePath());
            }
            ((CodesEditor) handler.target).scrollChangeListeners.dispatch(new EditorScrollAction(((CodesEditor) handler.target), nScrollX, nScrollY, i3, i4));
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        int actionMasked = motionEvent.getActionMasked();
        boolean touchEventIntercept = false;
        float x0 = motionEvent.getX(0);
        float y0 = motionEvent.getY(0);
        int size = motionEvent.getPointerCount();
        switch (actionMasked) {
            // ACTION_DOWN: starts velocity tracking. If a fling is running, the touch only stops
            // it and is consumed; otherwise the down time is stored and a long press is scheduled
            // after 500 ms.
            case 0:
                isFingerDown = true;
                velocityTracker = VelocityTracker.obtain();
                activePointerId = motionEvent.getPointerId(0);
                if (scroller.isFinished()) {
                    touchDownTime = motionEvent.getEventTime();
                    postDelayed(longPressRunnable, 500L);
                    break;
                } else {
                    scroller.abortAnimation();
                    touchEventIntercept = true;
                    break;
                }

            // ACTION_MOVE with two or more pointers is a pinch. Each move whose distance differs
            // from the last by at least the threshold steps the text size by 2 px, within
            // MIN_TEXT_SIZE to MAX_TEXT_SIZE.
            case 2:
                if (size >= 2) {
                    float currentPinchDistance = MathUtils.distance(x0, y0, motionEvent.getX(1), motionEvent.getY(1));
                    float previousPinchDistance = lastPinchDistance;
                    boolean isPinchDistanceLarge = Math.abs(previousPinchDistance - currentPinchDistance) >= SCALE_DISTANCE_THRESHOLD;
                    boolean scaledTextSizeOccurred = false;

                    if (canScaleTextSize && isPinchDistanceLarge && getLayout() != null) {
                        float lastTextSize = getTextSize();
                        float newTextSize;

                        if (previousPinchDistance < currentPinchDistance) {
                            newTextSize = Math.min(MAX_TEXT_SIZE, lastTextSize + 2);
                        } else if (previousPinchDistance > currentPinchDistance) {
                            newTextSize = Math.max(MIN_TEXT_SIZE, lastTextSize - 2);
                        } else {
                            newTextSize = lastTextSize;
                        }
                        if (lastTextSize != newTextSize) {
                            setTextSize(0, newTextSize);
                        }
                        // Set even when the size is already at a limit, so a pinch at the limit
                        // still blocks scrolling and the long press.
                        scaledTextSizeOccurred = true;
                    }

                    if (scaledTextSizeOccurred) {
                        ViewParent parent = getParent();
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                        // -1 marks scaling; scrollTo then refuses touch scrolling and the release
                        // skips the fling.
                        touchDownTime = -1L;
                        removeCallbacks(longPressRunnable);
                    }

                    lastPinchDistance = currentPinchDistance;
                    touchEventIntercept = true;
                } else if ((touchDownTime != -1L) && size == 1) {
                    float xx = lastTouchX;
                    float yy = lastTouchY;
                    if (!(MathUtils.distance(xx, yy, x0, y0) < UnitConstants.ONE_DP_PX)) {
                        touchDownTime = 0L;
                        removeCallbacks(longPressRunnable);
                    }

                    touchEventIntercept = true;
                    // The delta is last minus current, so moving the finger 10 px left scrolls 10
                    // px right.
                    int deltaScrollX = (int) (lastTouchX - x0);
                    int deltaScrollY = (int) (lastTouchY - y0);

                    if (deltaScrollX != 0 || deltaScrollY != 0) {
                        int targetScrollX = getScrollX() + deltaScrollX;
                        int targetScrollY = getScrollY() + deltaScrollY;
                        scrollTo(clampScrollX(targetScrollX), clampScrollY(targetScrollY));
                    }
                }
                break;

            // ACTION_POINTER_DOWN: takes the starting pinch distance when a second finger lands.
            case 5:
                if (size >= 2) {
                    lastPinchDistance = MathUtils.distance(x0, y0, motionEvent.getX(1), motionEvent.getY(1));
                }
                break;

            // ACTION_UP and ACTION_CANCEL. Only a drag (0) can fling, using velocity in pixels per
            // second, negated because scroll moves against the finger. A tap keeps intercept false
            // so the base class places the cursor or handles the click.
            case 1:
            case 3:
                removeCallbacks(longPressRunnable);
                if (touchDownTime != -1L) {
                    if (touchDownTime == 0L) {
                        VelocityTracker tracker = velocityTracker;
                        tracker.computeCurrentVelocity(1000);
                        float xVelocity = tracker.getXVelocity(activePointerId);
                        float yVelocity = tracker.getYVelocity(activePointerId);

                        if (Math.abs(xVelocity) >= minFlingVelocity || Math.abs(yVelocity) >= minFlingVelocity) {
                            int vX = (int) (-xVelocity);
                            int vY = (int) (-yVelocity);

                            if (vX != 0 || vY != 0) {
                                int scrollRangeX = getMaxScrollX();
                                int scrollRangeY = getMaxScrollY();

                                Logger.debug("CodeEditorView", "velocityX, velocityY, maxX, maxY: " + vX + ", " + vY + ", " + scrollRangeX + ", " + scrollRangeY);

                                // The fling bounds run past the scroll range on both sides; the
                                // position stays in range because each frame goes through
                                // pureScrollTo's clamping.
                                scroller.fling(getScrollX(), getScrollY(), vX, vY, -Math.max(0, scrollRangeX), Math.max(0, scrollRangeX * 2), -Math.max(0, scrollRangeY), Math.max(0, scrollRangeY * 2));
                                postInvalidate();
                            }
                        }
                        velocityTracker.recycle();
                        velocityTracker = null;
                        touchEventIntercept = true;
                    }
                    touchDownTime = 0L;
                    isFingerDown = false;
                } else {
                    touchEventIntercept = true;
                }
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
        }
        // The event is added after the switch, so ACTION_DOWN is recorded right after obtain, and
        // the release is not recorded because the tracker was already recycled.
        VelocityTracker tracker = velocityTracker;
        if (tracker != null) {
            tracker.addMovement(motionEvent);
        }

        lastTouchX = x0;
        lastTouchY = y0;

        return touchEventIntercept || super.onTouchEvent(motionEvent);
    }

    /**
     * Focuses the view and opens the soft keyboard before the standard click handling.
     */
    @Override
    public final boolean performClick() {
        requestFocus();
        ClipboardUtil.showSoftInput(this);
        return super.performClick();
    }

    /**
     * Consumes long clicks from the base touch handling; the real long-press path is
     * longPressRunnable calling the base implementation.
     */
    @Override
    public final boolean performLongClick() {
        Log.d("CodeEditorView", "performLongClick() called");
        return true;
    }

    // Only scrolls while a finger is down or a fling is running; other scrolling goes through pureScrollTo.
    @Override
    public final void scrollTo(int i, int i3) {
        Logger.debug("CodeEditorView", "scrollTo() called with: x = [" + i + "], y = [" + i3 + "]");
        if (touchDownTime != -1L  && (!scroller.isFinished() ||  isFingerDown)) {
            pureScrollTo(i, i3);
        }
    }

    /**
     * Editing is switched by focusability and cursor visibility together; the text itself stays
     * unchanged.
     */
    public void setCanEdit(boolean canEdit) {
        boolean focusable = true;
        if (!canEdit) {
            focusable = false;
        }
        setFocusable(focusable);
        setFocusableInTouchMode(focusable);
        setCursorVisible(focusable);
    }

    public void setCanScaleTextSize(boolean canScaleTextSize) {
        this.canScaleTextSize = canScaleTextSize;
    }

    /**
     * Only real changes apply, because each one also switches horizontal scrolling and requests a
     * new layout.
     */
    public void setCanScroll(boolean canScroll) {
        if (this.canScroll != canScroll) {
            this.canScroll = canScroll;
            setHorizontallyScrolling(canScroll);
            requestLayout();
        }
    }

    public void setCanShowHighlightLine(boolean show) {
        canShowHighlightLine = show;
        this.invalidate();
    }

    public void setCodeColor(int codeColor) {
        this.setTextColor(codeColor);
    }

    public void setCodes(String str) {
        setText(str, TextView.BufferType.EDITABLE);
    }

    public void setCursorChangeExtraScrollBottom(int i) {
        this.extraScrollBottom = i;
    }

    public void setCursorChangeExtraScrollRight(int i) {
        this.extraScrollRight = i;
    }

    public void setExtraShowLineCount(int extraLineCount) {
        if (extraLineCount >= 0) {
            extraShowLineCount = extraLineCount;
        }
    }

    public void setExtraShowWordCount(int extraWordCount) {
        if (extraWordCount >= 0) {
            extraShowWordCount = extraWordCount;
        }
    }

    /**
     * The flag is kept separately because onMeasure and pureScrollTo read it; a layout is
     * requested only when it changes.
     */
    @Override
    public void setHorizontallyScrolling(boolean b) {
        super.setHorizontallyScrolling(b);

        if (horizontallyScrollingEnabled != b) {
            horizontallyScrollingEnabled = b;
            this.requestLayout();
        }
    }

    public void setInputChangeLineListener(Marker listener) {
        inputChangeLineListener = listener;
    }

    public void setOnCurrentLineNumberChangeListener(Action listener) {
    }

    public void setOnScrollChangeListener(ScrollChangeListener listener) {
        this.onScrollChangeListener = listener;
    }

    public void setSelectLineBgColor(int i) {
        this.selectLineBgColor = i;
    }

    /**
     * Positions outside 0 to the text length are ignored instead of passed to the base class.
     */
    @Override
    public void setSelection(int pos) {
        int textLen = getTextLength();
        if (pos >= 0 && pos <= textLen) {
            super.setSelection(pos);
        }
    }

    @Override
    public final void setSelection(int startPos, int endPos) {
        int textLen = getTextLength();
        if (startPos >= 0 && startPos <= textLen && startPos <= endPos) {
            super.setSelection(startPos, endPos);
        }
    }

    /**
     * The listeners receive the old size in pixels and the new size in the given unit, which
     * matches when unit 0 (pixels) is used, as in this class.
     */
    @Override
    public final void setTextSize(int unit, float newSize) {
        float oldSize = getTextSize();
        super.setTextSize(unit, newSize);
        textSizeListeners.dispatch(new ScaleAction(oldSize, newSize));
    }

    public void setWindowView(View view) {
        windowView = view;
    }

    /**
     * Tracks edits in the order before, on, after. One ChangeEvent object is reused and mutated
     * for every dispatch, so listeners must copy what they need during the call.
     */
    public final class TextChangeWatcher extends BaseTextWatcher {
        /**
         * Offset of a single typed newline, held from onTextChanged until afterTextChanged reports
         * it; -1 means none.
         */
        public int pendingNewlineOffset;
        public int newlineCountBefore;
        public final ChangeEvent changeEvent;

        TextChangeWatcher() {
            super();
            pendingNewlineOffset = -1;
            changeEvent = new ChangeEvent();
        }

        @Override
        public final void afterTextChanged(Editable editable) {
            super.afterTextChanged(editable);
            int n = pendingNewlineOffset;
            pendingNewlineOffset = -1;
            if (n != -1) {
                Marker marker = CodeEditorView2.this.inputChangeLineListener;
                if (marker != null) {
                    ((CodesEditor.InputChangeListener) marker).dispatch(n, editable);
                }
            }
            // The pending newline is reported after the edit is complete, then reset to -1 so it
            // is reported only once; a layout is requested for the changed content.
            CodeEditorView2.this.requestLayout();
            changeEvent.eventType = 2;
            changeEvent.target = editable;
            CodeEditorView2.this.textChangeListeners.dispatch(changeEvent);
        }

        @Override
        public final void beforeTextChanged(CharSequence charSequence, int origin, int count, int after) {
            super.beforeTextChanged(charSequence, origin, count, after);
            // Counts newlines in the text about to be removed so onTextChanged can compute the net
            // line change.
            CharSequence subSeq = charSequence.subSequence(origin, origin + count);
            int newlines = 0;
            if (subSeq != null) {
                for (int i = 0; i < subSeq.length(); i++) {
                    if (subSeq.charAt(i) == '\n') newlines++;
                }
            }
            newlineCountBefore = newlines;
            changeEvent.eventType = 0;
            changeEvent.beforeText = subSeq;
            changeEvent.target = charSequence;
            changeEvent.start = origin;
            changeEvent.count = count;
            changeEvent.after = after;
            CodeEditorView2.this.textChangeListeners.dispatch(changeEvent);
        }

        @Override
        public final void onTextChanged(CharSequence charSequence, int origin, int before, int after) {
            super.onTextChanged(charSequence, origin, before, after);
            CharSequence subSeq = charSequence.subSequence(origin, origin + after);
            int newlines = 0;
            if (subSeq != null) {
                for (int i = 0; i < subSeq.length(); i++) {
                    if (subSeq.charAt(i) == '\n') newlines++;
                }
            }
            // Net line change. For example, replacing "a\nb" (one newline) with "x\ny\nz" (two)
            // adds 1 to codeLineCount.
            int diff = newlines - newlineCountBefore;
            codeLineCount += diff;
            changeEvent.eventType = 3;
            changeEvent.target = diff;
            CodeEditorView2.this.textChangeListeners.dispatch(changeEvent);

            // Reset so a later onTextChanged without a preceding before call does not subtract
            // this edit's removed newlines again.
            newlineCountBefore = 0;
            // Only a single inserted '\n' with nothing removed counts as a newline entry, and only
            // while a listener is set.
            if (!TextUtils.isEmpty(charSequence) && after > before && after == 1 && charSequence.charAt(origin) == '\n' && CodeEditorView2.this.inputChangeLineListener != null) {
                pendingNewlineOffset = origin;
            }
            changeEvent.eventType = 1;
            changeEvent.changedText = subSeq;
            changeEvent.target = charSequence;
            changeEvent.start = origin;
            changeEvent.count = before;
            changeEvent.after = after;
            CodeEditorView2.this.textChangeListeners.dispatch(changeEvent);
        }

        /**
         * eventType selects the callback: 0 before change, 1 replace, 2 after change, 3 line count
         * change; target holds the text, the Editable or the boxed line difference accordingly.
         */
        public final class ChangeEvent implements ListenerList.ListenerAction {
            public CharSequence changedText;
            public int start;
            public int after;
            public CharSequence beforeText;
            public int count;
            public int eventType;
            public Object target;

            @Override
            public final void call(ListenerList.Listener listener) {
                TextChangeListener changeListener = (TextChangeListener) listener;
                if (this.eventType == 0) {
                    changeListener.onBeforeTextChanged((CharSequence) target, beforeText, start, count);
                } else if (eventType == 1) {
                    changeListener.onReplace((CharSequence) target, changedText, start, after);
                } else if (eventType == 2) {
                    changeListener.afterTextChanged((Editable) target);
                } else if (eventType == 3) {
                    changeListener.onLineCountChanged((Integer) target);
                }
            }
        }
    }

    public static final class KeyInputConnection extends InputConnectionWrapper {

        public KeyInputConnection(InputConnection inputConnection) {
            // The true flag marks the wrapper as mutable so the target connection can be changed
            // later.
            super(inputConnection, true);
        }

        @Override
        public final boolean commitText(CharSequence text, int newCursorPosition) {
            return super.commitText(text, newCursorPosition);
        }

        @Override
        public final boolean deleteSurroundingText(int beforeLength, int afterLength) {
            return super.deleteSurroundingText(beforeLength, afterLength);
        }

        @Override
        public final boolean sendKeyEvent(KeyEvent keyEvent) {
            Logger.debug("CodeEditorView", "sendKeyEvent() called with: event = [" + keyEvent + "]");
            return super.sendKeyEvent(keyEvent);
        }
    }
}
