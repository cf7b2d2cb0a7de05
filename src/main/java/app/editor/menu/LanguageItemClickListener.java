package app.editor.menu;

import android.view.View;
import android.widget.AdapterView;

import app.compile.Language;
import c9.m_2;

/**
 * Applies the language picked from the dropdown to the dialog.
 */
public final class LanguageItemClickListener
implements AdapterView.OnItemClickListener {
    public final NewTempCodeFileDialog dialog;

    public LanguageItemClickListener(NewTempCodeFileDialog newTempCodeFileDialog) {
        this.dialog = newTempCodeFileDialog;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int n, long l) {
        NewTempCodeFileDialog dialog = this.dialog;
        m_2.x("this$0", dialog);
        // The click position is used as an index into Language.getLanguages().
        Object object = Language.getLanguages().get(n);
        m_2.w("SupportLanguage.getAllCodeLanguageList()[position]", object);
        Language language = (Language)object;
        // Picking the current language again is skipped, so the template and the typed file name
        // are not reset.
        if (!m_2.g(dialog.language, language)) {
            dialog.setLanguage(language);
        }
    }
}
