/*
 * Console widget built on an EditText: program output is appended to the text, and the user types
 * only after the index inputStart. On Enter it takes the text from inputStart to the end, encodes
 * it as UTF-8, can append a -1 EOF byte, and passes the bytes to InputListener. Delete is refused
 * once nothing follows inputStart, so earlier text can't be erased from the keyboard. The
 * selection is pinned to the end, a block cursor is painted after the last line, and every touch
 * goes to the gesture detector.
 */
package com.pelvimex.vide_terminal.java;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Scroller;

import com.eldatia.basic.view.BasicEditText;

import app.console.AppendRunnable;
import app.console.AttachHelper;
import app.console.DispatchRunnable;
import app.console.GestureHandler;

import gesture.GestureDetectorWrapper;

import app.config.Logger;

import terminal.ui.TerminalColors;

import util.CollectionUtils;
import util.Constants;
import util.ThreadUtils;

import app.text.BaseTextWatcher;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

public class JavaConsoleView extends BasicEditText {

    public static final int DEFAULT_MODE = 0;

    public final class CursorToEndWatcher extends BaseTextWatcher {
        public final JavaConsoleView view = JavaConsoleView.this;

        @Override
        public final void afterTextChanged(Editable editable) {
            // Posted rather than run inline, so it runs after the current edit has completed.
            JavaConsoleView.this.post(new DispatchRunnable(0, this));
        }

        @Override
        public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
        }
    }

    /**
     * Paints the block cursor in onDraw.
     */
    public final Paint cursorPaint = new Paint();

    public int visibleLineCount;

    public Scroller scroller;

    public GestureDetectorWrapper gestureDetector;

    /**
     * Receives each line of entered bytes; while it is null, input is read and inputStart still
     * advances but nothing is delivered.
     */
    public InputListener inputListener;
    /**
     * 从此 index 开始才接收用户输入的数据.
     */
    public int inputStart = 0;
    /*
     * 是否需要在输入数据后面追加 EOF 标志.
     */
    public boolean needAppendEof = false;

    /**
     * While it is true, Enter sends nothing and inputStart stays put.
     */
    public final AtomicBoolean inputBusy = new AtomicBoolean();

    public interface InputListener {
        void onInput(byte[] data);
    }

    public JavaConsoleView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // In a layout preview none of this setup runs, so scroller and gestureDetector stay null
        // there.
        if (!isInEditMode()) {
            scroller = new Scroller(getContext());
            setScroller(scroller);
            setText("");
            setIncludeFontPadding(false);
            setLineSpacing(0f, 1f);
            setPadding(0, 0, 0, 0);
            setInputType(655361);
            setCursorVisible(false);
            setBackground(null);
            setGravity(Gravity.TOP | Gravity.START);
            setOnClickListener(new AttachHelper());
            addTextChangedListener(new CursorToEndWatcher());
            setTypeface(TerminalColors.typeface);
            setTextSize(TypedValue.COMPLEX_UNIT_PX, TerminalColors.fontSize);
            // Scheme index 1 is the background colour, index 0 the text colour and index 2 the
            // cursor colour in onDraw.
            setBackgroundColor(TerminalColors.getCurrentScheme()[1]);
            setTextColor(TerminalColors.getCurrentScheme()[0]);
            gestureDetector = new GestureDetectorWrapper(getContext(), new GestureHandler(this));
        }
    }

    public void setNeedAppendEOFAfterInputData(boolean needAppendEof) {
        this.needAppendEof = needAppendEof;
    }

    @Override
    public final void onSelectionMoved(int selectStart, int selectEnd, int off) {
        CharSequence text = getText();
        if (text != null) {
            // Any cursor move is undone by snapping the selection back to the end of the text.
            setSelection(text.length());
        }
    }

    public final void appendOutput(int len, boolean isOutput, byte[] data) {
        if (!CollectionUtils.isByteArrayEmpty(data) && len > 0) {
            // Decodes only the first len bytes with the platform default charset, then hands the
            // append to the main thread.
            String str = new String(data, 0, len);
            ThreadUtils.runOnMainThread(new AppendRunnable(this, str, isOutput));
        } else {
            Logger.error("JavaConsoleView", "appendOutputErrorOutput() called with: isOutput = [" + isOutput + "], " +
                    "data = [" + Arrays.toString(data) + "], off = [0], len = [" + len + "]");
        }
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
        int action = keyEvent.getAction();
        int keyCode = keyEvent.getKeyCode();
        Editable editable = getEditableText();
        int length = editable != null ? editable.length() : -1;
        // Input is sent on key-up only, so the down and up events of one Enter press send it once.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (action == KeyEvent.ACTION_UP) {
                String userInput = "";
                // Example: the text "Out: hi" with inputStart 5 gives userInput "hi"; with
                // needAppendEof the bytes become h, i, -1, and inputStart moves to 7.
                if (editable != null && length > inputStart) {
                    userInput += editable.subSequence(inputStart, length);
                }
                Logger.debug("JavaConsoleView", "writeUserInput() called with: text = [" + userInput + "]");
                if (!TextUtils.isEmpty(userInput)) {
                    if (!inputBusy.get()) {
                        byte[] data = userInput.toString().getBytes(Constants.UTF_8);
                        if (!CollectionUtils.isByteArrayEmpty(data)) {
                            if (needAppendEof) {
                                int lengthWithEof = data.length + 1;
                                byte[] dataWithEOF = new byte[lengthWithEof];
                                System.arraycopy(data, 0, dataWithEOF, 0, data.length);
                                // 末尾追加 EOF 标志
                                dataWithEOF[lengthWithEof - 1] = -1;
                                if (inputListener != null) {
                                    inputListener.onInput(dataWithEOF);
                                }
                            } else {
                                if (data != null && inputListener != null) {
                                    inputListener.onInput(data);
                                }
                            }
                            // Advances by the count of chars, not of encoded bytes, because
                            // inputStart indexes the text.
                            inputStart += userInput.length();
                        }
                    }
                }

            }
        } else if (keyCode == KeyEvent.KEYCODE_DEL) {
            // Returning false swallows the delete key whenever inputStart is at or past the end of
            // the text.
            if (editable != null && inputStart >= editable.length()) {
                return false;
            }
        }
        // Enter and other keys still reach the base EditText after the handling above.
        return super.dispatchKeyEvent(keyEvent);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Layout layout = getLayout();
        if (layout != null) {
            // Uses the last line so the cursor sits after the last line's text, with a width of
            // half the font size and the height of one line.
            int lineCount = layout.getLineCount() - 1;
            float left = layout.getLineWidth(lineCount);
            float top = layout.getLineTop(lineCount);
            float lineHeight = getLineHeight();
            float right = left + (TerminalColors.fontSize / 2);
            float bottom = top + lineHeight;
            cursorPaint.setColor(TerminalColors.getCurrentScheme()[2]);
            canvas.drawRect(left, top, right, bottom, cursorPaint);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Always returns true, so the view consumes every touch.
        gestureDetector.onTouchEvent(event);
        return true;
    }

}
