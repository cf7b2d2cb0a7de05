/*
 * Applies the shared dialog look to ButtonDialog subclasses: a final 10 dp corner radius and an
 * overridable width taken from DialogSizes. InputDialog and CompilerInstallDialog build on it.
 */
package app.dialog2;

import android.content.Context;

import app.codeview.DialogSizes;
import app.dialog.ButtonDialog;
import app.ui2.DisplayUtils;

public abstract class BaseViewDialog<T extends BaseViewDialog<T>> extends ButtonDialog<T> {

    public BaseViewDialog(Context context) {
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
