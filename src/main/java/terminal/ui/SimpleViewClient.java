/*
 * Terminal view callbacks. Pinch scaling steps the font size through FontSizes and saves it in
 * TerminalColors.fontSize, and a single tap makes the view focusable and opens the soft keyboard.
 * The other callbacks only log or do nothing. The view field starts null, and both active
 * callbacks skip their work while it is null.
 */
package terminal.ui;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import com.termux.terminal.TerminalSession;

import util.ClipboardUtil;

import app.config.Logger;

public final class SimpleViewClient implements com.termux.view.TerminalViewClient {

    public com.termux.view.TerminalView view;

    @Override
    public final float onScale(float scale) {
        com.termux.view.TerminalView view = this.view;
        if (view != null) {
            // Example: with fontSize 30 and scale 1.2 the view gets 32px. Storing that size in
            // TerminalColors.fontSize makes TerminalViewWithDefaults start later views at 32px.
            int scaledSize = FontSizes.scaleFontSize(TerminalColors.fontSize, scale);
            view.setTextSize(scaledSize);
            TerminalColors.fontSize = scaledSize;
        }
        // The scale is returned unchanged whether or not a size step happened.
        return scale;
    }

    public final void b() {
    }

    public final void c(KeyEvent keyEvent) {
        Intrinsics.checkNotNullParameter(keyEvent, "e");
    }

    public final void d() {
    }

    @Override
    public final void logInfo(String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        Logger.d("TerminalView", message);
    }

    public final void f() {
    }

    public final void h() {
    }

    public final void i() {
    }

    @Override
    public final void onLongPress(MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(motionEvent, "event");
    }

    public final void m(TerminalSession session) {
        Intrinsics.checkNotNullParameter(session, "session");
    }

    public final void j() {
    }

    public final void k() {
    }

    public final void n(KeyEvent keyEvent, TerminalSession session) {
        Intrinsics.checkNotNullParameter(keyEvent, "e");
        Intrinsics.checkNotNullParameter(session, "session");
    }

    public final void l() {
    }

    public final void o() {
    }

    @Override
    public final void onSingleTapUp() {
        View view = this.view;
        if (view != null) {
            // The focus flags are set before showSoftInput because a view that cannot take focus
            // cannot receive keyboard input.
            view.setFocusable(true);
            view.setClickable(true);
            view.setFocusableInTouchMode(true);
            ClipboardUtil.showSoftInput(view);
        }
    }

}
