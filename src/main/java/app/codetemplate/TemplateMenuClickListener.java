/*
 * Acts on one entry of a user template's view/edit/delete menu, comparing the tapped label with
 * the MenuLabels strings. View opens the preview, and edit opens the editor for the stored
 * position. Delete removes the template from the manager's lists under its lock, recycles its id
 * and drops the adapter row. The menu dialog is dismissed whatever was tapped, even an unmatched
 * label.
 */
package app.codetemplate;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import app.dialog.BaseDialog;

import app.adapter.ItemClickListener;

import java.util.List;

public final class TemplateMenuClickListener implements ItemClickListener {

    public final CodeTemplateFragment fragment;
    public final CodeTemplate codeTemplate;
    /**
     * Adapter position of the template's card, used by edit and delete.
     */
    public final int position;
    public final CodeTemplateFragment.MenuItemAdapter menuListDialog;

    public TemplateMenuClickListener(
            CodeTemplateFragment fragment,
            CodeTemplate codeTemplate,
            int position,
            CodeTemplateFragment.MenuItemAdapter menuListDialog) {
        this.fragment = fragment;
        this.codeTemplate = codeTemplate;
        this.position = position;
        this.menuListDialog = menuListDialog;
    }

    @Override
    public final void onItemClick(View view, int viewType, Object data) {
        CodeTemplateFragment fragment = this.fragment;
        CodeTemplate codeTemplate = this.codeTemplate;
        int position = this.position;
        BaseDialog dialog = this.menuListDialog;
        String title = (String) data;
        int defaultPosition = CodeTemplateFragment.DEFAULT_POSITION;

        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(codeTemplate, "$codeTemplate");
        Intrinsics.checkNotNullParameter(dialog, "$menuListDialog");
        Intrinsics.checkNotNullParameter(view, "$noName_0");
        Intrinsics.checkNotNullParameter(title, "data");

        if (Intrinsics.areEqual(title, MenuLabels.viewLabel)) {
            fragment.showPreviewDialog(codeTemplate);
        } else if (Intrinsics.areEqual(title, MenuLabels.editLabel)) {
            fragment.showEditDialog(position, codeTemplate);
        } else if (Intrinsics.areEqual(title, MenuLabels.deleteLabel)) {
            CodeTemplateManager manager = CodeTemplateManager.lock;
            synchronized (manager) {
                // Only a template still among the user templates is taken out of the other lists
                // and saved, so deleting the same object a second time changes nothing here.
                boolean removed = CodeTemplateManager.userTemplates.remove(codeTemplate);
                if (removed) {
                    CodeTemplateManager.allTemplates.remove(codeTemplate);
                    List<CodeTemplate> langList = CodeTemplateManager.templatesByLanguage.get(codeTemplate.language);
                    if (langList != null) {
                        langList.remove(codeTemplate);
                    }
                    // Reuse the id: shrink the counter for the newest one, otherwise remember it as free.
                    if (codeTemplate.kind == CodeTemplateManager.nextId) {
                        // For example, with nextId 5, deleting template 5 lowers nextId to 4,
                        // while deleting template 3 adds 3 to freeIds instead.
                        CodeTemplateManager.nextId--;
                    } else {
                        CodeTemplateManager.freeIds.add(codeTemplate.kind);
                    }
                    CodeTemplateManager.scheduleSave();
                }
            }
            CodeTemplateFragment.TemplateAdapter adapter = fragment.adapter;
            // The row is removed even when the manager no longer listed the template.
            adapter.removeItems(position, 1);
        }

        dialog.dismiss();
    }
}
