/*
 * Handles the buttons of a TemplateEditView opened from CodesEditorMenuDialog. The negative button
 * only dismisses. The positive button reads the title and code, shows a toast if either is empty,
 * and otherwise stores them as a template under the editor's current language before dismissing.
 */
package app.editor.menu;

import com.prinovik.pycoding.R;

import app.codetemplate.CodeTemplateManager;
import app.codetemplate.TemplateEditView;
import app.compile.Language;
import app.dialog.BaseDialog;
import app.dialog.ButtonListener;
import util.ToastUtils;

/**
 * TemplateEditView listener
 */
public final class CodeTemplateDialogListener implements ButtonListener {
    public final CodesEditorMenuDialog owner;

    public CodeTemplateDialogListener(CodesEditorMenuDialog codesEditorMenuDialog) {
        this.owner = codesEditorMenuDialog;
    }

    @Override
    public final void onNegative(BaseDialog dialog) {
        ((TemplateEditView) dialog).dismiss();
    }

    @Override
    public final void onPositive(BaseDialog baseDialog) {
        TemplateEditView dialog = (TemplateEditView) baseDialog;
        String title = dialog.titleInput.getTextString();
        String codes = dialog.codeEditor.getCodes();
        // On empty input the dialog stays open, so the user can fill in the missing field and
        // press again.
        if (title.length() == 0
                || codes.length() == 0) {
            ToastUtils.showToastResId(R.string.template_title_content_is_empty_tips);
        } else {
            CodeTemplateManager manager = CodeTemplateManager.lock;
            // The language is read from the owner's editor at the moment of the tap, not from the
            // dialog.
            Language currentCodesLanguage = owner.codesEditor.getCurrentCodesLanguage();
            manager.addTemplate(currentCodesLanguage, title, codes);
            dialog.dismiss();
        }
    }
}
