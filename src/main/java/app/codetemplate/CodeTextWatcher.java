/*
 * Forwards every finished edit in a template card's code editor to that editor's highlighter, so
 * highlighting follows the new text.
 */
package app.codetemplate;

import android.text.Editable;

import app.highlight.BasicCodeHighlighter;
import app.highlight.CodeHighlighter;

import app.text.BaseTextWatcher;

public final class CodeTextWatcher extends BaseTextWatcher {

    public final CodeTemplateCard.CodeEditor owner;

    public CodeTextWatcher(CodeTemplateCard.CodeEditor editor) {
        super();
        owner = editor;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        super.afterTextChanged(editable);
        CodeHighlighter hl = owner.highlighter;
        // With no highlighter set nothing happens; a set one must be a BasicCodeHighlighter, or
        // the cast throws.
        if (hl != null) {
            BasicCodeHighlighter h = (BasicCodeHighlighter) hl;
            h.onCodeChange(editable);
        }
    }
}
