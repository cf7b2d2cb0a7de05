/*
 * Dialog whose content is a single CodeReflowView. The view is built once in the constructor and
 * returned by createContent, so callers reach its controls through reflowView.
 */
package share;

import android.view.View;

import androidx.annotation.NonNull;

import app.dialog2.BaseDialog;
import app.titlebar.BasicActivity;

import kotlin.jvm.internal.Intrinsics;

public final class CodeReflowPage extends BaseDialog<CodeReflowPage> {
    public final CodeReflowView reflowView;

    public CodeReflowPage(@NonNull BasicActivity context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        reflowView = new CodeReflowView(context);
    }

    @Override
    public View createContent() {
        return reflowView;
    }
}
