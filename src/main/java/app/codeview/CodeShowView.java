/*
 * A read-only code editor that colours its text by language. setLanguage maps a Language to a new
 * highlighter, and setCodesHighlight swaps it in. The swap clears the spans of the old
 * highlighter, stores the new one, recolours the current text, and applies the text colour on a
 * white background. setCodeAndLanguage sets the text first so the new highlighter colours the new
 * text. The constructor registers an InputTextWatcher on the editor's text changes.
 */
package app.codeview;

import android.content.Context;
import android.text.Editable;

import kotlin.jvm.internal.Intrinsics;

import com.prinovik.vide.view.code_editor.code_editor_view.CodeEditorView;

import app.compile.Language;
import app.completion.CppLanguage;
import app.completion.FirstLanguageHighlighter;
import app.highlight.BasicCodeHighlighter;
import app.highlight.CodeHighlighter;
import app.highlight.EmptyHighlightRules;
import completion.PythonCompletionConfig;
import javacompletion.JavaLanguage;
import app.highlight.HighlightStyle;

public final class CodeShowView extends CodeEditorView {
    /**
     * The active highlighter; it is null until the first setLanguage, and it is cast to
     * BasicCodeHighlighter wherever it is used.
     */
    public CodeHighlighter highlighter;

    public CodeShowView(Context context, int flags) {
        super(context);
        // Editing is switched off, so the text changes only through setCodes.
        this.setCanEdit(false);
        InputTextWatcher inputTextWatcher = new InputTextWatcher(this);
        editorView.textChangeListeners.addListener(inputTextWatcher);
    }


    /**
     * 切换高亮器:先清除旧高亮器的 span,再用新高亮器着色
     */
    private void setCodesHighlight(CodeHighlighter codeHighlighter) {
        // When the same highlighter is passed again, or null is passed, nothing happens and the
        // current colouring stays.
        if (!Intrinsics.areEqual(highlighter, codeHighlighter) && codeHighlighter != null) {

            // The old spans are removed first, so colours from the previous language do not mix
            // with the new ones.
            if (highlighter != null) {
                Editable editable = getEditable();
                ((BasicCodeHighlighter) highlighter).clearSpans(editable);
            }

            highlighter = codeHighlighter;

            Editable editable = getEditable();
            ((BasicCodeHighlighter) codeHighlighter).onCodeChange(editable);
            setCodeAndBackground(codeHighlighter);
        }
    }


    private void setCodeAndBackground(CodeHighlighter highlighter) {
        HighlightStyle settings = ((BasicCodeHighlighter) highlighter).settings;
        // With no settings, the background and text colour stay as they were, while the new spans
        // still apply.
        if (settings != null) {
            settings.refresh();
            this.setBackgroundColor(-1);//背景色设为白色
            this.setCodeColor(settings.getEditorTextColor());
        }
    }


    public final void setLanguage(Language language) {
        Intrinsics.checkNotNullParameter(language, "language");
        // For example, LANGUAGE_CPP gives a CppLanguage; any language not listed here falls
        // through to EmptyHighlightRules.
        CodeHighlighter highlighter = language == Language.LANGUAGE_C
                ? new FirstLanguageHighlighter()
                : (language == Language.LANGUAGE_CPP
                ? new CppLanguage()
                : (language == Language.LANGUAGE_JAVA
                ? new JavaLanguage()
                : (language == Language.LANGUAGE_PYTHON
                ? new PythonCompletionConfig()
                : new EmptyHighlightRules())));
        setCodesHighlight(highlighter);
    }

    public final void setCodeAndLanguage(Language language, String codes) {
        Intrinsics.checkNotNullParameter(codes, "codes");
        Intrinsics.checkNotNullParameter(language, "language");
        // The text is set before the language, so the highlighter swap colours the new code and
        // not the old.
        setCodes(codes);
        setLanguage(language);
    }

}
