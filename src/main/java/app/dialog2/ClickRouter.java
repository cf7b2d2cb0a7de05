/*
 * Routes a view click to one of three actions chosen by the kind code given at construction, with
 * target holding the object acted on. The target's class must match the kind, because each case
 * casts it. ResultUpdater uses kind 0 on the button area shown after a compiler install or
 * uninstall.
 */
package app.dialog2;

import android.view.View;

import app.dialog.BaseDialog;
import app.editor.menu.LocalCodeFileSearchPanel;
import app.judge.view.ProblemCaseDialog;

public final class ClickRouter implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickRouter(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }


    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                BaseDialog compilerInstallDialog = (CompilerInstallDialog) target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(compilerInstallDialog, "this$0");
                compilerInstallDialog.dismiss();
                return;
            }
            // Kind 1 dismisses the problem case dialog.
            case 1: {
                ProblemCaseDialog problemCaseDialog = (ProblemCaseDialog) target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(problemCaseDialog, "this$0");
                problemCaseDialog.dismiss();
                return;
            }
            default: {
                // Any kind other than 0 and 1 lands here: the search panel's listener is told the
                // search was cancelled, and with no listener the click is ignored.
                LocalCodeFileSearchPanel codeFileSearchPanel = (LocalCodeFileSearchPanel) target;
                int DEFAULT_STATE = LocalCodeFileSearchPanel.DEFAULT_STATE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(codeFileSearchPanel, "this$0");
                LocalCodeFileSearchPanel.SearchActionListener bottomBtnClickListener = codeFileSearchPanel.getBottomBtnClickListener();
                if (bottomBtnClickListener != null) {
                    bottomBtnClickListener.onCancel();
                    return;
                }
                return;
            }
        }
    }
}
