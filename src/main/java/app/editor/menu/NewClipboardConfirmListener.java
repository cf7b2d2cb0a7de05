/*
 * Handles the buttons of NewTempCodeFileDialog. The negative button dismisses; the positive button
 * creates a new code project from the selected template and the typed name. The project store
 * returns a TaggedValue whose offset of 0 marks success. The outcome goes through runOnMainThread
 * as a ProjectCreateResultTask, and the dialog closes only on success.
 */
package app.editor.menu;

import android.text.Editable;

import com.prinovik.vide.view.code_editor.CodesEditor;

import app.codeproject.CodeProjectManager;
import app.codetemplate.CodeTemplate;
import app.compile.Language;
import app.dialog.BaseDialog;
import app.dialog.ButtonListener;
import app.editor.ui.ProjectCreateResultTask;
import app.editor4.TaggedValue;
import util.ThreadUtils;

public final class NewClipboardConfirmListener implements ButtonListener {
    public final NewProjectGuideDialog owner;

    public NewClipboardConfirmListener(NewProjectGuideDialog newProjectGuideDialog) {
        this.owner = newProjectGuideDialog;
    }

    @Override
    public final void onNegative(BaseDialog dialog) {
        ((NewTempCodeFileDialog) dialog).dismiss();
    }

    @Override
    public final void onPositive(BaseDialog dialog) {
        NewTempCodeFileDialog dialog2 = (NewTempCodeFileDialog) dialog;
        CodeTemplate template = dialog2.selectedTemplate;
        Editable text = dialog2.fileNameEdit.getText();
        // A missing Editable or a null text becomes the empty string, which is passed on
        // unchanged; the name is not checked here.
        String name = "";
        if (text != null) {
            name = text.toString();
            if (name == null) {
                name = "";
            }
        }
        // With no template selected, the tap does nothing and the dialog stays open.
        if (template != null) {
            CodesEditor codesEditor = this.owner.codesEditor;

            Language language = template.language;
            String code = template.codes;
            // A template without code produces a project with empty content rather than a null
            // body.
            if (code == null) {
                code = "";
            }
            // The typed name is passed for both name arguments of createProject.
            TaggedValue result = CodeProjectManager.codeProjectStore.createProject(language, name, name, code);
            // offset is read as a status: 0 counts as success and any other value as failure, and
            // both outcomes are reported to the result task.
            boolean success = result.offset == 0;
            ThreadUtils.runOnMainThread(new ProjectCreateResultTask(codesEditor, success, result, true));
            if (success) {
                dialog2.dismiss();
            }
        }
    }
}
