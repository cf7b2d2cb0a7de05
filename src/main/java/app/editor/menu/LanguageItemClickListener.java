/*
 * Applies a language picked from NewTempCodeFileDialog's dropdown. The clicked position indexes
 * Language.getLanguages(), the same list whose names fill that dropdown, so both must keep the
 * same order.
 */
package app.editor.menu;

import android.view.View;
import android.widget.AdapterView;

import app.compile.Language;
import kotlin.jvm.internal.Intrinsics;

public final class LanguageItemClickListener
implements AdapterView.OnItemClickListener {
    public final NewTempCodeFileDialog dialog;

    public LanguageItemClickListener(NewTempCodeFileDialog newTempCodeFileDialog) {
        this.dialog = newTempCodeFileDialog;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int n, long l) {
        NewTempCodeFileDialog dialog = this.dialog;
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        Object object = Language.getLanguages().get(n);
        Intrinsics.checkNotNullExpressionValue(object, "SupportLanguage.getAllCodeLanguageList()[position]");
        Language language = (Language)object;
        // Picking the current language again is skipped, so the chosen template and file name are
        // not reset by setLanguage.
        if (!Intrinsics.areEqual(dialog.language, language)) {
            dialog.setLanguage(language);
        }
    }
}
