/*
 * Gives list dialogs built on ListDialog the same 10 dp corner radius, which subclasses cannot
 * change, and the shared DialogSizes width, which they may override. ITEM_VIEW and D pass straight
 * through to ListDialog.
 */
package app.dialog2;

import android.content.Context;
import android.view.View;

import app.codeview.DialogSizes;
import app.dialog.ListDialog;
import app.dialog.BaseDialog;
import app.ui2.DisplayUtils;

public abstract class BaseItemDialog<ITEM_VIEW extends View, D, T extends BaseDialog<T>>
        extends ListDialog<ITEM_VIEW, D, T> {

    public BaseItemDialog(Context context) {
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
