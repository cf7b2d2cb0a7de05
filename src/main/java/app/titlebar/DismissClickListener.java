/*
 * Close-button handler for the clipboard reflow dialog: after the base click handling it dismisses
 * the dialog without opening an editor.
 */
package app.titlebar;

import android.view.View;

import app.view.BasicClickListener;

import kotlin.jvm.internal.Intrinsics;

import share.CodeReflowPage;

/**
 * 忽略自动填充
 *
 */
public final class DismissClickListener
extends BasicClickListener {

    public final CodeReflowPage dialog;

    public DismissClickListener(final CodeReflowPage dialog) {
        super(null);
        this.dialog = dialog;
    }

    @Override
    public final void handleClick2(final View v) {
        Intrinsics.checkNotNullParameter(v, "v");
        super.handleClick2(v);
        dialog.dismiss();
    }

}
