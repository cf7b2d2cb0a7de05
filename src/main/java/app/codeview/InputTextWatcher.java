/*
 * Passes each finished edit from the editor to the highlighter of a CodeShowView so that
 * highlighting follows the text. Only afterTextChanged does any work; the other three callbacks
 * are empty.
 */
package app.codeview;

import android.text.Editable;

import app.editor3.EditorAccess;
import app.highlight.BasicCodeHighlighter;
import app.highlight.CodeHighlighter;

public final class InputTextWatcher implements EditorAccess.TextChangeListener {

    public final CodeShowView listener;

    public InputTextWatcher(CodeShowView listener) {
        this.listener = listener;
    }

    @Override
    public void onBeforeTextChanged(CharSequence s, CharSequence s1, int start, int count) {
    }

    @Override
    public void onReplace(CharSequence s, CharSequence s1, int start, int count) {
    }

    @Override
    public void onLineCountChanged(int delta) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The highlighter is read on every change, so one set after registration is still used,
        // and null skips the call. The cast throws if the highlighter is not a
        // BasicCodeHighlighter.
        CodeHighlighter codeHighlighter = this.listener.highlighter;
        if (codeHighlighter != null) {
            ((BasicCodeHighlighter) codeHighlighter).onCodeChange(s);
        }
    }
}
