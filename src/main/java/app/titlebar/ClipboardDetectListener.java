/*
 * Reacts to code found on the clipboard by showing a CodeReflowPage filled with it. The run button
 * opens the code in a single-file editor through OpenEditorClickListener, and the close button
 * dismisses the page through DismissClickListener.
 */
package app.titlebar;

import app.compile.Language;
import app.config.Logger;

import kotlin.Pair;

import share.ClipboardReflowDetector;
import share.CodeReflowPage;

/**
 * 剪切板代码返填监听
 */
public final class ClipboardDetectListener
implements ClipboardReflowDetector.CodeReflowListener {

    public final BasicActivity activity;

    public ClipboardDetectListener(final BasicActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final boolean onCodeReflow(final Pair<? extends Language, String> data) {
        Logger.E("BasicCommonActivity",
                "detectClipboardCodes() called, data = ["
                + data
                + ']');
        // Null data means there is nothing to reflow. The method returns false when no dialog is
        // shown and true once the dialog is shown.
        if (data == null) {
            return false;
        }
        final var language = data.getFirst();
        final var code = data.getSecond();
        final var dialog = new CodeReflowPage(activity);
        final var reflowView = dialog.reflowView;
        reflowView.setCodeReflowData(data);
        final var runBtnClickListener = new OpenEditorClickListener(language, code, activity, dialog);
        reflowView.setRunButtonClickListener(runBtnClickListener);
        final var closeBtnExecutor = new DismissClickListener(dialog);
        reflowView.setCloseViewClickListener(closeBtnExecutor);
        dialog.show();
        return true;
    }

}
