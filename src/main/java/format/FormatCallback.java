/*
 * On exit, the process's buffered standard output is decoded as UTF-8 on the calling thread, then
 * the check and any editor change run on the main thread. A non-zero exit code or empty output
 * counts as failure, and the standard error text is logged.
 */
package format;

import android.text.Editable;

import com.prinovik.pycoding.R;
import com.prinovik.vide.view.code_editor.CodesEditor;

import java.nio.charset.StandardCharsets;

import app.config.Logger;
import app.editor.ui.EditorListenerBinding;
import util.MemoryCacheStream;
import util.ProcessRunner;
import util.ThreadUtils;
import util.ToastUtils;

/**
 * Receives the end of a clang-format run: on success the formatted text (its standard output)
 * replaces the editor's text as one edit, so it can be undone; otherwise a tip shows.
 */
public final class FormatCallback extends ProcessRunner.Callback {

    public final MemoryCacheStream output;

    public final EditorListenerBinding binding;

    public final MemoryCacheStream errorOutput;

    public FormatCallback(MemoryCacheStream output, EditorListenerBinding binding, MemoryCacheStream errorOutput) {
        super(null, output, errorOutput);
        this.output = output;
        this.binding = binding;
        this.errorOutput = errorOutput;
    }

    @Override
    public void onExit(int exitCode) {
        super.onExit(exitCode);
        // The text is decoded before posting, so the main-thread lambda captures a finished string
        // and never reads the stream itself.
        String formatted = new String(output.outputArray.toByteArray(), StandardCharsets.UTF_8);
        ThreadUtils.runOnMainThread(() -> {
            // Empty output is treated as a failure as well, so a run that printed nothing can
            // never blank the editor.
            if (exitCode != 0 || formatted.isEmpty()) {
                Logger.warn("FormatCallback", "clang-format failed: "
                        + new String(errorOutput.outputArray.toByteArray(), StandardCharsets.UTF_8));
                ToastUtils.showToastResId(R.string.code_format_failed_tips);
                return;
            }
            CodesEditor editor = binding.editor;
            Editable text = editor.codeEditText.getText();
            // If the text already matches, nothing is replaced and no edit is made.
            if (text == null || formatted.contentEquals(text)) {
                return;
            }
            // The caret is clamped to the new length, e.g. caret 120 with 100 formatted chars
            // gives 100. The later max(…, 0) turns a -1 selection start into 0.
            int cursor = Math.min(editor.codeEditText.getSelectionStart(), formatted.length());
            text.replace(0, text.length(), formatted);
            editor.codeEditText.setSelection(Math.max(cursor, 0));
        });
    }

    @Override
    public void onError(Throwable e) {
        // A failure to run shows the same tip as a failed exit, but nothing from standard error is
        // logged here.
        super.onError(e);
        ThreadUtils.runOnMainThread(() -> ToastUtils.showToastResId(R.string.code_format_failed_tips));
    }
}
