/*
 * Applies a template picked from NewTempCodeFileDialog's template dropdown. The clicked position
 * indexes templateList, which setLanguage fills in the same order as the adapter's titles, so the
 * stored template and the shown title match.
 */
package app.editor.menu;

import android.view.View;
import android.widget.AdapterView;

import app.codetemplate.CodeTemplate;
import kotlin.jvm.internal.Intrinsics;

public final class TemplateItemClickListener
implements AdapterView.OnItemClickListener {
    public final NewTempCodeFileDialog dialog;

    public TemplateItemClickListener(NewTempCodeFileDialog newTempCodeFileDialog) {
        this.dialog = newTempCodeFileDialog;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int n, long l) {
        NewTempCodeFileDialog dialog = this.dialog;
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        // selectedTemplate is set first, and its title is then shown with filtering turned off.
        CodeTemplate template = dialog.selectedTemplate = (CodeTemplate)dialog.templateList.get(n);
        dialog.templateEdit.setText(template.title, false);
    }
}
