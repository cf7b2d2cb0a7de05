/*
 * Exposes runCode to WebView JavaScript through one shared instance. The page passes a string
 * whose first line is a problem id and whose remainder is source code. RunCodeData splits the two.
 * A valid id opens SingleCodeEditorActivity with that code, using the application instance, while
 * a bad id shows an error toast.
 */
package com.prinovik.vide.js_interface;

import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;

import app.core2.BasicApplication;
import app.config.Logger;
import js.JsInterfaceBase;
import util.ToastUtils;

import com.prinovik.pycoding.R;
import com.prinovik.vide.framework.SingleCodeEditorActivity;

public final class RunCodeJsInterface extends JsInterfaceBase {

    public static final RunCodeJsInterface INSTANCE = new RunCodeJsInterface();

    private RunCodeJsInterface() {}

    @JavascriptInterface
    public final void runCode(@NonNull String codeDataStr) {
        RunCodeData runCodeData = new RunCodeData(codeDataStr);
        // -1 marks a failed parse: no newline, a string starting with a newline, or a first line
        // that is not an integer.
        if (runCodeData.problemId == -1) {
            ToastUtils.showToastResId(R.string.data_error_tip);
        } else {
            SingleCodeEditorActivity.Launcher.start(runCodeData.problemId, BasicApplication.instance, runCodeData.sourceCode);
        }
    }

    public static final class RunCodeData {
        public String sourceCode;
        public int problemId;
        /**
         * Example: "12\nprint(1)" gives problemId 12 and sourceCode "print(1)". "abc\nx" gives
         * problemId -1 but still sets sourceCode to "x".
         */
        public RunCodeData(@NonNull String codeDataStr) {
            int index;
            this.problemId = -1;
            this.sourceCode = "";
            try {
                index = codeDataStr.indexOf('\n');
                // -1 means there is no newline, and 0 means the id text would be empty; both keep
                // the defaults.
                if (index <= 0) {
                    return;
                }
                String idText = codeDataStr.substring(0, index);
                int problemId;
                try {
                    problemId = Integer.parseInt(idText);
                } catch (Throwable e) {
                    problemId = -1;
                }
                this.problemId = problemId;
                this.sourceCode = codeDataStr.substring(index + 1);
            } catch (Throwable e) {
                Logger.logError(e);
            }
        }
    }
}
