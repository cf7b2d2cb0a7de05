/*
 * Button handler for a ClipboardCodeDialog that, on confirm, creates a new code project from the
 * stored language and text. The result is reported to the editor held by a NewProjectGuideDialog.
 * Cancel only dismisses the dialog.
 */
package app.editor.menu;

import com.prinovik.vide.view.code_editor.CodesEditor;

import app.codeproject.CodeProjectManager;
import app.compile.Language;
import app.dialog.BaseDialog;
import app.dialog.ButtonListener;
import app.editor.ui.ProjectCreateResultTask;
import app.editor4.TaggedValue;
import kotlin.Pair;
import util.ThreadUtils;

public final class CreateFileCallback
implements ButtonListener<ClipboardCodeDialog> {
    public final NewProjectGuideDialog editorHolder;
    public final Pair<Language, String> languageAndName;

    public CreateFileCallback(NewProjectGuideDialog newProjectGuideDialog, Pair<? extends Language, String> pair) {
        this.editorHolder = newProjectGuideDialog;
        this.languageAndName = (Pair<Language, String>) pair;
    }

    @Override
    public final void onNegative(ClipboardCodeDialog baseCardDialog) {
        ((ClipboardCodeDialog)baseCardDialog).dismiss();
    }

    @Override
    public final void onPositive(ClipboardCodeDialog baseCardDialog) {
        BaseDialog dialog = (ClipboardCodeDialog)baseCardDialog;
        CodesEditor codesEditor = this.editorHolder.codesEditor;
        Pair<Language, String> pair = this.languageAndName;
        String string2 = pair.getSecond();
        Language language = pair.getFirst();
        // The same generated name serves as both the directory and the project name passed to
        // createProject; a null second value in the pair is sent as an empty string.
        String dirName = CodeProjectManager.nextProjectDirName(language);
        String string3 = string2 == null ? "" : string2;
        TaggedValue result = CodeProjectManager.codeProjectStore.createProject(language, dirName, dirName, string3);
        // An offset of 0 is read as success. The flag and the full result go to
        // ProjectCreateResultTask on the main thread, and the dialog is dismissed either way.
        boolean success = result.offset == 0;
        ThreadUtils.runOnMainThread(new ProjectCreateResultTask(codesEditor, success, result, true));
        dialog.dismiss();
    }
}
