package app.editor.menu;

import android.view.View;
import android.widget.AdapterView;

import app.compile.Language;
import app.support.CommonUtils;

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
        CommonUtils.checkNotNullParameter("this$0", dialog);
        // The click position is used as an index into Language.getLanguages().
        Object object = Language.getLanguages().get(n);
        CommonUtils.checkNotNullExpressionValue("SupportLanguage.getAllCodeLanguageList()[position]", object);
        Language language = (Language)object;
        // Picking the current language again is skipped, so the template and the typed file name
        // are not reset.
        if (!CommonUtils.areEqual(dialog.language, language)) {
            dialog.setLanguage(language);
        }
    }
}
