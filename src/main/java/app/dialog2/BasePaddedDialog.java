/*
 * Applies the shared dialog look to CallbackDialog subclasses: a final 10 dp corner radius and the
 * DialogSizes width, which subclasses may still override. T is the concrete subclass, handed on to
 * CallbackDialog.
 */
package app.dialog2;

import android.content.Context;

import app.codeview.DialogSizes;
import app.dialog.CallbackDialog;
import app.ui2.DisplayUtils;

public abstract class BasePaddedDialog<T extends BasePaddedDialog<T>> extends CallbackDialog<T> {

    public BasePaddedDialog(Context context) {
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
}
