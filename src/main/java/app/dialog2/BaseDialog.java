/*
 * Sets shared sizing for dialogs built on app.dialog.BaseDialog: a 10 dp corner radius that
 * subclasses cannot override, a width taken from DialogSizes, and a content padding of dpSize5
 * that subclasses may change. T is the concrete subclass type, passed on to the base class.
 */
package app.dialog2;

import android.content.Context;

import app.codeview.DialogSizes;

import app.ui2.DisplayUtils;

public class BaseDialog<T extends BaseDialog<T>> extends app.dialog.BaseDialog<T> {

    public BaseDialog(Context context) {
        super(context);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override
    public final int getCornerRadius() {
        return DisplayUtils.dpToPx(10.0F);
    }

    @Override
    public int getDialogWidth() {
        return DialogSizes.getDialogWidth();
    }

    @Override
    public int getContentPadding() {
        return DisplayUtils.dpSize5;
    }
}
