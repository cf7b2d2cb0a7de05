/*
 * Draws a simple text terminal and turns keyboard input into two things: on-screen lines and a
 * shared input queue that reader threads block on. Keyboard text arrives through the
 * InputConnection built in onCreateInputConnection. Committed text is split on '\n' into lines,
 * the tokens in removedTokens are erased, and the same raw text is appended to inputQueue.buffer,
 * which wakes threads parked in getOneCharInputBlock or getCurrentLineBlock. DEL removes one
 * character from both the last line and the queue. Line edits happen under the view's monitor;
 * readers wait on the queue's monitor for single characters and on InputQueue.lineLock for whole
 * lines; onDraw paints every line, puts a caret after the last one and scrolls the caret into view
 * when needsScroll is set.
 */
package com.pelvimex.vide_terminal.java;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import java.util.Iterator;
import java.util.LinkedList;

import app.config.Logger;
import app.console.ClickListener;
import app.console.InputQueue;
import app.ui2.DisplayUtils;
import terminal.ui.TerminalColors;
import app.view.BasicClickListener;
import app.view.ScrollHelper;

/**
 * Terminal view that draws the typed lines and queues the input for readers.
 */
public class JavaTerminalView extends View implements ScrollHelper.ScrollTarget {

    /**
     * Fixed at construction from getLinePrefix(). Every new line starts with it, DEL refuses to
     * delete when the last line equals it exactly, and onDraw scrolls fully left when the last
     * line is just the prefix.
     */
    public final CharSequence linePrefix; // Prefix to use when displaying a new line

    /**
     * When false, commitInput drops committed text entirely, so nothing is drawn or queued; DEL
     * handling in sendKeyEvent does not check this flag.
     */
    public volatile boolean canEdit = true; // Whether the user can edit the text being input
    /**
     * Characters typed since the last line break; the delete key stops at zero.
     */
    public int currentLineLength; // Length of the current line currently being edited

    /**
     * The last element is the line being edited: commitInput appends to it and DEL trims it. The
     * constructor adds the first line, and commitInput adds one again if it finds the list empty.
     */
    public final LinkedList<Editable> lines = new LinkedList<>(); // List of lines drawn in the terminal

    public final TextPaint textPaint = new TextPaint(); // Paint of the text
    /**
     * Taken once in the constructor; refresh it if textPaint's size or typeface changes, since
     * onDraw derives the baseline and line height (bottom - top) from it.
     */
    public Paint.FontMetricsInt fontMetrics; // Cached font Metrics

    public final ScrollHelper scrollHelper = new ScrollHelper(this); // Scroller
    /**
     * Set after each visible edit and cleared by onDraw once the caret is in view, so automatic
     * scrolling happens only on the first draw after an edit and not while the user pans.
     */
    public volatile boolean needsScroll; // Helper flag used when drawing, to determine whether the view needs to scroll

    // Tokens erased from every line after each input
    public final LinkedList removedTokens = new LinkedList();

    /**
     * Bridge between the IME callbacks, which append to buffer, and the blocking reader methods at
     * the end of the class, which consume it.
     */
    public final InputQueue inputQueue = new InputQueue();

    /**
     * Makes the view focusable and requests focus so the soft keyboard can attach to it. The
     * background, text and caret colours each come from a different entry of the current scheme.
     */
    public JavaTerminalView(Context context, AttributeSet attribute) {
        super(context, attribute, 0);
        setFocusable(true);
        setClickable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        setOnClickListener(new BasicClickListener(new ClickListener(this)));
        setBackgroundColor(TerminalColors.getCurrentScheme()[1]);

        // linePrefix must be set before addLine, which copies it into the first line.
        linePrefix = getLinePrefix();
        addLine();

        textPaint.setColor(TerminalColors.getCurrentScheme()[0]);

        int textSize = -1;
        // Scale the text size to the display density once it is known
        if (DisplayUtils.isInitialized())
            textSize = (int) (14.0f * DisplayUtils.displayMetrics.density + 0.5f);
        // Example: a density of 2.625 gives 14 × 2.625 + 0.5 = 37.25, which truncates to 37 px;
        // the +0.5 rounds to the nearest pixel.
        textPaint.setTextSize(textSize);

        textPaint.setTypeface(Typeface.MONOSPACE);
        textPaint.setAntiAlias(true);

        fontMetrics = textPaint.getFontMetricsInt();
    }
    private void setCanEditing(boolean canEdit) {
        this.canEdit = canEdit;
    }

    /**
     * Appends a fresh editable line, seeded with the prefix when it is non-empty.
     */
    public final void addLine() {
        this.lines.add(TextUtils.isEmpty(linePrefix)
                ? new SpannableStringBuilder()
                : new SpannableStringBuilder().append(linePrefix));
    }

    /**
     * For each entry of removedTokens, cast to String, finds every non-overlapping occurrence in
     * each line left to right, then deletes them back to front. Example: line "xAxAx" with token
     * "A" yields indexes 1 and 3; deleting at 3 first keeps index 1 valid, which gives "xxx". Only
     * the drawn lines change; inputQueue.buffer and currentLineLength are left as they were.
     */
    public final void eraseTokens() {
        final LinkedList<Integer> eraseIndexes = new LinkedList<>();

        for (final Object obj: removedTokens) {
            final String currentToken = (String) obj;
            final int currentTokenLength = currentToken.length();

            for (final Editable editable: lines) {
                // Ignore empty editables
                if (TextUtils.isEmpty(editable))
                    continue;

                final String value = editable.toString();
                // The index list is reused for each line, so it is cleared to avoid deleting a
                // previous line's positions again.
                eraseIndexes.clear();

                int startIndex = 0;

                int tempIndex;
                while ((tempIndex = value.indexOf(currentToken, startIndex)) != -1) {
                    eraseIndexes.add(tempIndex);
                    // Jumping past the whole match keeps matches non-overlapping: "AAA" with token
                    // "AA" matches only at 0.
                    startIndex = tempIndex + currentTokenLength;
                }

                // Delete from the end so the earlier indexes stay valid
                final Iterator<Integer> indexes = eraseIndexes.descendingIterator();
                while (indexes.hasNext()) {
                    final int index = indexes.next();
                    editable.delete(index, index + currentTokenLength);
                }
            }
        }
    }

    /**
     * Returning true lets the input method framework treat this plain View as a text editor and
     * show the soft keyboard for it.
     */
    @Override
    public final boolean onCheckIsTextEditor() {
        return true;
    }

    @Override
    public final void computeScroll() {
        scrollHelper.computeScroll();
    }

    /**
     * for {@link InputConnection}
     */
    @Override
    public final InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // TYPE_NULL asks the keyboard for raw key events instead of rich text editing, so ENTER
        // and DEL arrive in sendKeyEvent below.
        outAttrs.inputType = InputType.TYPE_NULL;
        outAttrs.imeOptions = EditorInfo.IME_FLAG_NO_FULLSCREEN; // Never use the fullscreen editor
        // fullEditor is true, so the connection keeps its own Editable. Each callback moves that
        // Editable's text into the terminal and then clears it, so the Editable never holds more
        // than one commit.
        InputConnection connection = new BaseInputConnection(this, true) {
            @Override
            public final boolean finishComposingText() {
                Logger.log(Log.INFO, "TerminalView", "IME: finishComposingText()", false, null);
                // super completes the composition into the connection's Editable first, so pending
                // composing text is included in what gets committed.
                super.finishComposingText();

                commitInput(getEditable());
                getEditable().clear();

                return true;
            }

            @Override
            public final boolean commitText(CharSequence text, int newCursorPosition) {
                Logger.log(Log.INFO, "TerminalView", "IME: commitText(\"" + text + "\", " + newCursorPosition + ")", false, null);
                super.commitText(text, newCursorPosition);

                Editable content = getEditable();
                commitInput(content);
                content.clear();

                return true;
            }

            @Override
            public final boolean deleteSurroundingText(int beforeLength, int afterLength) {
                Logger.log(Log.INFO, "TerminalView", "IME: deleteSurroundingText(" + beforeLength + ", " + afterLength + ")", false, null);
                // Each character deleted before the cursor becomes one DEL key-up sent through the
                // sendKeyEvent override. Each one removes a character from the last line and from
                // the queue. afterLength sends no key events.
                final KeyEvent event = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL);
                for (int i = 0; i < beforeLength; i++)
                    sendKeyEvent(event);
                // super then applies the deletion to the connection's own Editable, which is
                // normally empty after each commit.
                return super.deleteSurroundingText(beforeLength, afterLength);
            }

            // Text before each '\n' is appended to the last line and a new line is started; text
            // after the last break is appended to the newest line. Example: "ab\ncd" appends "ab",
            // adds a line, appends "cd" and sets currentLineLength to 2. "\n\n" adds two lines and
            // sets it to 0. '\r' is not a break here and is appended like any other character.
            public final void commitInput(CharSequence input) {
                if (!canEdit) {
                    return;
                }
                final JavaTerminalView thisView = JavaTerminalView.this;
                boolean needsRedraw = false;

                // Populate the lines
                synchronized (thisView) {
                    if (!TextUtils.isEmpty(input)) {
                        final String str = input.toString();
                        final int length = input.length();

                        int startIndex = 0;
                        for (int i = 0; i < length; i++) {
                            if (str.charAt(i) == '\n') {
                                // Empty segments are skipped, so consecutive breaks only add
                                // lines.
                                if (startIndex < i) {
                                    final String line = str.substring(startIndex, i);
                                    if (!TextUtils.isEmpty(line)) {
                                        if (thisView.lines.isEmpty())
                                            thisView.addLine();
                                        thisView.lines.getLast().append(line);
                                    }
                                }
                                thisView.addLine();
                                startIndex = i + 1;
                            }
                        }

                        if (startIndex < length) {
                            final String line = str.substring(startIndex);
                            if (thisView.lines.isEmpty())
                                thisView.addLine();
                            thisView.lines.getLast().append(line);
                        }
                        // Counts what follows the last line break of this input: "ab\ncd" gives 2;
                        // input without a line break adds to the current count.
                        if (startIndex > 0)
                            thisView.currentLineLength = length - startIndex;
                        else
                            thisView.currentLineLength += length;
                        // Tokens are erased across all lines after every commit, not only in the
                        // new text.
                        thisView.eraseTokens();
                        thisView.needsScroll = true;
                        thisView.postInvalidate();
                        // Marks that the lines changed, so the queue step below runs only for
                        // non-empty input accepted while canEdit was true.
                        needsRedraw = true;
                    }
                }

                // Queue the input for the readers
                if (needsRedraw) {
                    final InputQueue queue = thisView.inputQueue;
                    final String str = input.toString();
                    if (!TextUtils.isEmpty(str)) {
                        // The raw text, including '\n' and '\r', is queued as typed; token erasing
                        // does not affect what readers receive.
                        queue.buffer.append(str);
                        Logger.logDebug("TerminalInputQueue",
                                "appendInput() called with: input = [" + str + "], length = " + str.length());
                        // Wake up the readers waiting for a whole line
                        if (TextUtils.equals(str, "\r") || str.indexOf('\n') >= 0) {
                            // A commit of exactly one '\r', or any commit holding a '\n', wakes
                            // readers waiting for a whole line.
                            final Object lock = InputQueue.lineLock;
                            synchronized (lock) {
                                lock.notifyAll();
                            }
                        }
                        // Any non-empty commit wakes getOneCharInputBlock, which sleeps on the
                        // queue's own monitor.
                        synchronized (queue) {
                            queue.notifyAll();
                        }
                    }
                }
            }

            @Override
            public final boolean sendKeyEvent(KeyEvent event) {
                Logger.logDebug("TerminalView", "IME: sendKeyEvent(" + event + ")");
                // Only key-up events act, so each press is handled once; every other action is
                // ignored but still reported as handled by the final return true.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    switch (event.getKeyCode()) {
                        case KeyEvent.KEYCODE_ENTER: {
                            // ENTER goes through commitInput, so it also respects canEdit and
                            // wakes line readers.
                            commitInput("\n");
                            break;
                        }
                        case KeyEvent.KEYCODE_DEL: {
                            final JavaTerminalView thisView = JavaTerminalView.this;
                            boolean isInputInterrupted = false;

                            // Synchronize on the view
                            // We erase the latest character in the terminal &
                            // forward that state
                            synchronized (thisView) {
                                // currentLineLength > 0 keeps DEL within the text typed since the
                                // last break, so DEL cannot join a line back onto the previous
                                // one.
                                if (thisView.currentLineLength > 0) {
                                    final Editable currentLine = thisView.lines.getLast();
                                    // Don't remove the line prefix
                                    if (!TextUtils.equals(thisView.linePrefix, currentLine)) {
                                        // Remove the last character of this line
                                        final int start = currentLine.length();
                                        currentLine.delete(start - 1, start);

                                        thisView.currentLineLength -= 1;
                                        thisView.needsScroll = true;

                                        // Records that one character left the screen, so exactly
                                        // one queued character is dropped to match.
                                        isInputInterrupted = true;
                                        thisView.postInvalidate();
                                    }
                                }
                            }

                            if (isInputInterrupted) {
                                // Drop the last queued character as well
                                final InputQueue queue = thisView.inputQueue;
                                // If readers have already consumed the buffer, nothing is removed
                                // from it.
                                if (queue.buffer.length() > 0) {
                                    final int length = queue.buffer.length();
                                    queue.buffer.delete(length - 1, length);
                                }
                            }
                            break;
                        }
                    }
                }
                return true;
            }
        };
        return connection;
    }

    /**
     * Subclasses may override this to give every line a prompt; it is read once, from the
     * constructor.
     */
    public CharSequence getLinePrefix() {
        return "";
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The first baseline sits -top below y = 0 so that ascenders are not clipped; each later
        // row is one line height (bottom - top) lower.
        final int fontBaseDistance = -fontMetrics.top;
        final int startX = 0 + getPaddingLeft();
        int startY = 0;
        // Starts as "" so that an empty list still puts the caret at the left padding.
        CharSequence lastLine = "";

        for (final Editable line: lines) {
            lastLine = line; // Store the last line for offset calculations

            canvas.drawText(line.toString(), startX, startY + fontBaseDistance, textPaint);
            startY += fontMetrics.bottom - fontMetrics.top;
        }

        // Draw the caret of the terminal
        final float measuredTextWidth = textPaint.measureText(lastLine.toString()) + getPaddingStart();
        // After n rows startY is n·h, where h = bottom - top. Adding -top - bottom + 2·top
        // subtracts h, so the caret spans the last row: with 3 rows and h = 20 it covers y 40 to
        // 60.
        startY = startY + fontBaseDistance - fontMetrics.bottom + fontMetrics.top * 2;

        final float startCaretX = measuredTextWidth;
        final float startCaretY = startY;
        final float endCaretX = measuredTextWidth + TerminalColors.fontSize / 2;
        final float endCaretY = startY + fontMetrics.bottom - fontMetrics.top;

        // The paint is shared with text drawing, so the text colour is restored after the caret is
        // painted.
        final int lastColor = textPaint.getColor();
        textPaint.setColor(TerminalColors.getCurrentScheme()[2]);
        canvas.drawRect(startCaretX, startCaretY, endCaretX, endCaretY, textPaint);
        textPaint.setColor(lastColor);

        // Check if the current view needs to scroll
        if (needsScroll) {
            final int width = getWidth();
            final int height = getHeight();

            final int scrollX = getScrollX();
            final int scrollY = getScrollY();

            int deltaX = 0;
            int deltaY = 0;

            // Scrolls by just enough to bring the caret inside the viewport. Example: with width
            // 1000, scrollX 0 and endCaretX 1050, deltaX is 50.
            if (endCaretX > scrollX + width)
                deltaX = (int) (endCaretX - width - scrollX);
            else if (startCaretX < scrollX) {
                deltaX = (int) (startCaretX - scrollX);
                // When the last line holds only the prefix, as right after Enter, the view scrolls
                // all the way back to x = 0 instead of just to the caret.
                if (!lines.isEmpty() && TextUtils.equals(lines.getLast(), linePrefix))
                    deltaX = -scrollX;
            }

            if (endCaretY > scrollY + height)
                deltaY = (int) (endCaretY - height - scrollY);
            else if (startCaretY < scrollY)
                deltaY = (int) (startCaretY - scrollY);

            if (deltaX != 0 || deltaY != 0)
                scrollBy(deltaX, deltaY);

            // The flag is cleared even when no scroll was needed.
            needsScroll = false;
        }
    }

    /**
     * ScrollHelper receives these bounds through ScrollTarget: a lower bound of 0 on both axes and
     * Integer.MAX_VALUE as the upper bound, which leaves no fixed limit rightward or downward.
     */
    @Override
    public int getMinScrollX() {
        return 0;
    }

    @Override
    public int getMaxScrollX() {
        return Integer.MAX_VALUE;
    }

    @Override
    public int getMinScrollY() {
        return 0;
    }

    @Override
    public int getMaxScrollY() {
        return Integer.MAX_VALUE;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // ScrollHelper sees every touch first; super.onTouchEvent still runs, so taps reach the
        // click listener set in the constructor.
        scrollHelper.onTouchEvent2(event);
        return super.onTouchEvent(event);
    }

    /**
     * Returns whatever inputQueue.awaitInput yields; getCurrentInput below makes the same call.
     */
    public String getCurrentInputBlock() {
        return inputQueue.awaitInput();
    }

    public String getCurrentInput() {
        return inputQueue.awaitInput();
    }

    /**
     * Waits on the queue monitor while it is empty; any non-empty commit wakes it. An
     * interrupt is logged and reading goes ahead.
     */
    public char getOneCharInputBlock() {
        final InputQueue queue = inputQueue;
        // Wait until at least one character is queued
        if (queue.buffer.length() <= 0) {
            // The loop rechecks the buffer after each wake-up, because notifyAll wakes every
            // waiter and spurious wake-ups can occur.
            synchronized (queue) {
                try {
                    while (queue.buffer.length() <= 0)
                        queue.wait();
                } catch (InterruptedException e) {
                    Logger.logThrowable(e);
                }
            }
        }
        return queue.readChar();
    }

    /**
     * Returns queued input up to the first '\n', as read by readUntil. If the buffer already holds
     * a '\n', lineEnd comes from the condition and no wait happens. Otherwise the thread waits on
     * InputQueue.lineLock, which commitInput notifies for any commit containing '\n' or equal to
     * "\r".
     */
    public String getCurrentLineBlock() {
        final InputQueue queue = inputQueue;
        int lineEnd;
        // Wait for a line end when no whole line is queued yet
        if (queue.buffer.length() <= 0 || (lineEnd = queue.buffer.indexOf("\n")) <= -1) {
            final Object lock = InputQueue.lineLock;
            synchronized (lock) {
                try {
                    // A wake-up from "\r" alone finds no '\n' and waits again, so the thread
                    // leaves only once a line break is queued.
                    while (queue.buffer.indexOf("\n") <= -1) {
                        lock.wait();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            // Recomputed because short-circuiting skips the assignment when the buffer is empty.
            lineEnd = queue.buffer.indexOf("\n");
        }
        return queue.readUntil(lineEnd);
    }
}
