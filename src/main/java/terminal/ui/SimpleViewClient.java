package terminal.ui;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import c9.m_2;

import com.termux.terminal.TerminalSession;

import util.ClipboardUtil;

import app.config.Logger;

/**
 * View callbacks, mostly no-ops. Pinch scaling and the keyboard request act only once the view
 * field is set.
 */
public final class SimpleViewClient implements ba.e_2 {

    public ba.d view;

    @Override
    public final float a(float scale) {
        // Without a view the scale is ignored. The scale is returned unchanged in either case.
        ba.d view = this.view;
        if (view != null) {
            int scaledSize = FontSizes.scaleFontSize(TerminalTheme.fontSize, scale);
            view.setTextSize(scaledSize);
            // Stored globally, so views created later start at the scaled size.
            TerminalTheme.fontSize = scaledSize;
        }
        return scale;
    }

    @Override
    public final void b() {
    }

    @Override
    public final void c(KeyEvent keyEvent) {
        m_2.x("e", keyEvent);
    }

    @Override
    public final void d() {
    }

    @Override
    public final void e(String message) {
        m_2.x("message", message);
        Logger.d("TerminalView", message);
    }

    @Override
    public final void f() {
    }

    @Override
    public final void h() {
    }

    @Override
    public final void i() {
    }

    @Override
    public final void onLongPress(MotionEvent motionEvent) {
        m_2.x("event", motionEvent);
    }

    @Override
    public final void m(TerminalSession session) {
        m_2.x("session", session);
    }

    @Override
    public final void j() {
    }

    @Override
    public final void k() {
    }

    @Override
    public final void n(KeyEvent keyEvent, TerminalSession session) {
        m_2.x("e", keyEvent);
        m_2.x("session", session);
    }

    @Override
    public final void l() {
    }

    @Override
    public final void o() {
    }

    /**
     * Makes the view focusable by touch and opens the soft keyboard. Does nothing when no view is
     * set.
     */
    @Override
    public final void g() {
        View view = this.view;
        if (view != null) {
            view.setFocusable(true);
            view.setClickable(true);
            view.setFocusableInTouchMode(true);
            ClipboardUtil.showSoftInput(view);
        }
    }

}
