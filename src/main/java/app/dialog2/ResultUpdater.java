/*
 * Runs one of several deferred actions chosen by kind, reading its five constructor values as
 * whatever that kind needs. Kind 0 shows the outcome of a compiler install or uninstall in
 * CompilerInstallDialog; the default kind reports a failed network call through BaseCallback. The
 * fields are untyped, so each caller must pass values whose classes match the casts for its kind,
 * or run throws ClassCastException. Kind 0 edits views, which Android allows only on the thread
 * that created them.
 */
package app.dialog2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

import java.io.IOException;

import app.codeview.OperateSucceedView;
import app.codeview.StatusView;
import com.sun.tools.javac.comp.Annotate;
import com.sun.tools.javac.comp.Env;
import app.dialog.ButtonDialog;
import app.download.BaseCallback;
import app.download.FailureNotifier;
import com.sun.tools.javac.tree.JCTree;
import app.iter.Box;
import app.iter.BooleanBox;
import okhttp3.Call;
import okhttp3.Response;
import network.ErrorType;
import com.sun.tools.javac.util.JCDiagnostic;
import com.sun.tools.javac.code.Symbol;
import util.ListenerList;

public final class ResultUpdater implements Runnable {
    /**
     * Roles by kind. Kind 0: owner and target are the install dialog, image is a Box holding a
     * Drawable, tips is a Box holding a String, and result is a BooleanBox. Default: owner is a
     * BaseCallback, target the Call, image the Response, tips the ErrorType, and result the
     * IOException.
     */
    public final Object owner;
    public final Object target;
    public final Object image;
    public final Object tips;
    public final Object result;
    public final int kind;

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                CompilerInstallDialog compilerInstallDialog = (CompilerInstallDialog) owner;
                ButtonDialog dialog = (CompilerInstallDialog) target;
                Box operateResultImage = (Box) image;
                Box operateResultTips = (Box) tips;
                BooleanBox operateResult = (BooleanBox) result;

                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(compilerInstallDialog, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialog, "$dialog");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(operateResultImage, "$operateResultImage");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(operateResultTips, "$operateResultTips");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(operateResult, "$operateResult");
                // progressView was set when the user confirmed; if it is missing, run throws an
                // uninitialized-property exception instead of continuing.
                StatusView statusView = compilerInstallDialog.progressView;
                if (statusView == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("operationLoadingView");
                    throw null;
                }
                statusView.dismiss();

                // Both box values must be non-null: the checks on the tips value and on the
                // drawable below throw otherwise.
                Drawable value = (Drawable) operateResultImage.value;
                Object tipsValue = operateResultTips.value;
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(tipsValue, "operateResultTips");
                String tipsText = (String) tipsValue;

                Context context = compilerInstallDialog.getContext();
                OperateSucceedView operateSucceedView = new OperateSucceedView(context);
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, "drawable");
                operateSucceedView.iconView.setImageDrawable(value);
                operateSucceedView.messageView.setText(tipsText);

                // The progress view is replaced by the result view, and the button row by a frame
                // holding a fresh positive button.
                dialog.contentLayout.removeAllViews();
                dialog.contentLayout.addView(operateSucceedView);

                // 点击结果区域的按钮布局即关闭对话框
                FrameLayout frameLayout = new FrameLayout(compilerInstallDialog.getContext());
                frameLayout.addView(compilerInstallDialog.createPositiveButton());
                frameLayout.setOnClickListener(new ClickRouter(0, compilerInstallDialog));

                dialog.buttonLayout.removeAllViews();
                dialog.buttonLayout.addView(frameLayout);

                CompilerInstallDialog.InstallCallback installCallback = compilerInstallDialog.callback;
                // The callback hears the outcome only after the result is on screen: true calls
                // onSuccess, false calls onFailure, and with no callback nothing happens.
                if (operateResult.value) {
                    if (installCallback != null) {
                        installCallback.onSuccess();
                    }
                } else if (installCallback != null) {
                    installCallback.onFailure();
                }
                return;
            }
            case 1: {
                Annotate compileTask = (Annotate) owner;
                JCTree e = (JCTree) target;
                Env errors = (Env) image;
                Symbol javaFile = (Symbol) tips;
                JCDiagnostic.DiagnosticPosition pendingError = (JCDiagnostic.DiagnosticPosition) result;

                // LEFT-OUT-PART: javac's `e.accept(new TypeAnnotate(errors, javaFile, pendingError))`:
                // TypeAnnotate is a package-private class of com.sun.tools.javac.comp (see README).
                return;
            }
            default: {
                BaseCallback outer = (BaseCallback) owner;
                Call call = (Call) target;
                Response response = (Response) image;
                ErrorType errorType = (ErrorType) tips;
                IOException ex = (IOException) result;

                // The callback's own failure handler runs first; then a FailureNotifier with code
                // 1 and the same four values is dispatched to its listener list.
                outer.handleFailed2(call, response, errorType, ex);
                FailureNotifier failureNotifier = new FailureNotifier(
                        call,
                        response,
                        errorType,
                        ex,
                        1
                );

                ListenerList.ListenerAction r2 = failureNotifier;
                outer.dispatch(r2);
                return;
            }
        }
    }

    /**
     * Arguments are stored as given; nothing is checked until run casts them.
     */
    public ResultUpdater(final Object owner, final Object target, final Object image, final Object tips, final Object result, final int kind) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
        this.image = image;
        this.tips = tips;
        this.result = result;
    }
}
