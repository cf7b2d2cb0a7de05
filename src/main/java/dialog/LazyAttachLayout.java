/*
 * A frame that delays building its content until it is first attached to a window or attachContent
 * is called, whichever happens first, and builds that content only once.
 */
package dialog;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import util.ThreadUtils;

/**
 * the content view will be create lazy
 */
public abstract class LazyAttachLayout extends FrameLayout {

    public boolean attached;

    public LazyAttachLayout(@NonNull Context context) {
        super(context);
    }

    /**
     * create the content view
     *
     * @see #attachContent
     */
    public abstract View createContentView();

    /**
     * Must run on the main thread. The flag is set before createContentView, so a nested call made
     * during creation returns early instead of adding the content twice.
     */
    public final void attachContent() {
        ThreadUtils.checkMainThread();

        if (attached) {
            return;
        }
        attached = true;

        addView(createContentView());
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        attachContent();
    }

}
