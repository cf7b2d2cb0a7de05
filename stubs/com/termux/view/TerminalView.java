/*
 * Stand-in for the Termux terminal-view library (com.termux.view, not served by a registry):
 * draws a session's emulator lines in the session's colours, follows the output, sends typed
 * text and keys to the program, scales the text with a pinch and offers copy and paste on a long
 * press.
 */
package com.termux.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.PopupMenu;

import com.termux.terminal.TerminalEmulator;
import com.termux.terminal.TerminalSession;

public class TerminalView extends View {
    public TerminalSession currentSession;
    public TerminalEmulator emulator;
    public TerminalViewClient client;
    /**
     * First transcript line shown; negative values count back from the end.
     */
    public int topRow;
    public int combiningAccent;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float scaleFactor = 1f;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public TerminalView(Context context, AttributeSet attributes) {
        super(context, attributes);
        paint.setTypeface(Typeface.MONOSPACE);
        paint.setTextSize(24);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (client != null) {
                    scaleFactor *= detector.getScaleFactor();
                    scaleFactor = client.onScale(scaleFactor);
                }
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (client != null) {
                    client.onSingleTapUp();
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (client != null) {
                    client.onLongPress(e);
                }
                // On a long press the library starts text selection; this stub shows a copy and
                // paste menu instead, and its copy takes the whole transcript.
                showCopyPasteMenu();
            }
        });
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void setTerminalViewClient(TerminalViewClient client) {
        this.client = client;
    }

    public void setTextSize(int textSize) {
        paint.setTextSize(textSize);
        updateSize();
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        updateSize();
        invalidate();
    }

    /**
     * Fits the session to the view's size in character cells; starts it on the first call.
     */
    public void updateSize() {
        int width = getWidth();
        int height = getHeight();
        if (currentSession == null || width == 0 || height == 0) {
            return;
        }
        int columns = Math.max(4, (int) (width / paint.measureText("X")));
        int rows = Math.max(4, (int) (height / lineHeight()));
        currentSession.updateSize(columns, rows);
        emulator = currentSession.getEmulator();
        onScreenUpdated();
    }

    /**
     * New output: scrolls to its end and redraws.
     */
    public void onScreenUpdated() {
        // This always jumps to the end of the output; the library's view keeps a scrolled-back
        // position while new output arrives.
        topRow = 0;
        invalidate();
    }

    private float lineHeight() {
        return paint.getFontSpacing();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateSize();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TerminalEmulator emulator = this.emulator;
        if (emulator == null) {
            return;
        }
        int[] colors = emulator.mColors.mCurrentColors;
        canvas.drawColor(colors[257]);
        float lineHeight = lineHeight();
        int visibleRows = Math.max(1, (int) (getHeight() / lineHeight));
        int lineCount = emulator.getLineCount();
        int first = Math.max(0, lineCount - visibleRows + Math.min(0, topRow));
        // All text is drawn in the one foreground colour; the library draws each cell with its own
        // colours and styles.
        paint.setColor(colors[256]);
        float baseline = -paint.ascent();
        for (int row = first; row < lineCount && row - first < visibleRows; row++) {
            canvas.drawText(emulator.getLine(row), 0, baseline + (row - first) * lineHeight, paint);
        }
        if (hasFocus() && currentSession != null && currentSession.isRunning()) {
            int cursorRow = emulator.getCursorRow() - first;
            float cellWidth = paint.measureText("X");
            float left = emulator.getCursorCol() * cellWidth;
            float top = cursorRow * lineHeight;
            Integer style = currentSession.client.getTerminalCursorStyle();
            paint.setColor(colors[258]);
            // Style 0 is a block, 1 an underline, 2 a bar.
            if (style == null || style == 0) {
                paint.setAlpha(0x80);
                canvas.drawRect(left, top, left + cellWidth, top + lineHeight, paint);
            } else if (style == 1) {
                canvas.drawRect(left, top + lineHeight - 3, left + cellWidth, top + lineHeight, paint);
            } else {
                canvas.drawRect(left, top, left + 3, top + lineHeight, paint);
            }
            paint.setAlpha(0xff);
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (currentSession != null) {
            currentSession.client.onTerminalCursorStateChange(gainFocus);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    private void showCopyPasteMenu() {
        if (currentSession == null || emulator == null) {
            return;
        }
        PopupMenu menu = new PopupMenu(getContext(), this);
        menu.getMenu().add(0, 1, 0, android.R.string.copy);
        menu.getMenu().add(0, 2, 1, android.R.string.paste);
        menu.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == 1) {
                currentSession.client.onCopyTextToClipboard(currentSession, emulator.getTranscriptText());
            } else {
                currentSession.client.onPasteTextFromClipboard(currentSession);
            }
            return true;
        });
        menu.show();
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        outAttrs.inputType = InputType.TYPE_NULL;
        return new BaseInputConnection(this, false) {
            @Override
            public boolean commitText(CharSequence text, int newCursorPosition) {
                if (currentSession != null) {
                    // The library feeds committed text through its own code-point handling, which
                    // applies the Ctrl and Alt state; this stub writes the text as is.
                    currentSession.write(text.toString());
                }
                return true;
            }
        };
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (currentSession == null) {
            return super.onKeyDown(keyCode, event);
        }
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            // The library sends a carriage return for Enter; this stub sends a line feed.
            currentSession.write("\n");
        } else if (keyCode == KeyEvent.KEYCODE_DEL) {
            currentSession.write("\u007f");
        } else if (event.getUnicodeChar() != 0) {
            currentSession.write(String.valueOf((char) event.getUnicodeChar()));
        } else {
            if (client != null) {
                // The library turns arrow keys, function keys and Ctrl or Alt combinations into
                // escape sequences or control characters; here those keys are only logged and
                // never reach the program.
                client.logInfo("Key not sent to the program: " + KeyEvent.keyCodeToString(keyCode));
            }
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }
}
