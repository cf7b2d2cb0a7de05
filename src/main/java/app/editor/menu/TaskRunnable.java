/*
 * A single Runnable type with four untyped slots whose meaning depends on kind, posted by the
 * compile callbacks and the local file picker. Kind 0 starts ProgramRunActivity for a compiled
 * Java program, kind 1 reports a failed environment install for a Python project, and every other
 * kind shows a picked file's content in a TipDialog. Callers must put objects of the types each
 * branch casts to in the matching slots, or run throws ClassCastException.
 */
package app.editor.menu;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.prinovik.vide.program_run.ProgramRunActivity;
import com.prinovik.vide.view.code_editor.menu_handle.LocalCodeFilePickActivity;

import java.io.File;

import app.compile.CompileInterpretTask;
import app.compile.CompileOnlyTask;
import app.compile.CompileResult;
import app.compile.InstallStatus;
import app.compile.Language;
import app.config.Logger;
import app.dialog2.TipDialog;
import app.editor4.JavaProject;
import app.editor4.Project;
import app.editor4.TkinterAwareProject;
import c9.m_2;

public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch in run: 0 and 1 are handled explicitly, and any other value falls through
     * to the file preview.
     */
    public final int kind;
    public final Object owner;
    public final Object data;
    public final Object text;
    public final Object extra;

    /**
     * The slots are filled in the order owner, data, text, extra, with kind passed last.
     */
    public TaskRunnable(Object obj, Object obj2, Object obj3, Object obj4, int i) {
        this.kind = i;
        this.owner = obj;
        this.data = obj2;
        this.text = obj3;
        this.extra = obj4;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                final ProgramInstallCallback callbackRef = (ProgramInstallCallback) this.owner;
                final CompileOnlyTask compileTask = (CompileOnlyTask) this.data;
                String mainClassName = (String) this.text;
                final Project project = (JavaProject) this.extra;
                // notifyHost runs before the validity check, so it happens even when the context
                // can no longer be used.
                callbackRef.owner.notifyHost();
                if (callbackRef.owner.isContextValid()) {
                    Context context = callbackRef.owner.getContext2();
                    // compileArgs is treated as the output directory; for example, build/out gives
                    // build/out/classes.dex with a / separator. A null compileArgs becomes the
                    // text "null" through string concatenation.
                    String dexAbsolutePath = "" + compileTask.compileArgs + File.separatorChar + "classes.dex";
                    String dirAbp = project.projectDir.getAbsolutePath();
                    Logger.debug("ProgramRunActivity",
                            "startThisActivityForJava() called with: context = [" + context
                            + "], dexAbsolutePath = [" + dexAbsolutePath + "], mainClassName = [" + mainClassName + "]");
                    // The dex path always contains classes.dex and so is never empty; the guard
                    // therefore depends on a context and a non-empty class name.
                    if (context != null && !TextUtils.isEmpty(dexAbsolutePath) && !TextUtils.isEmpty(mainClassName)) {
                        Intent intent = new Intent(context, ProgramRunActivity.class);
                        intent.putExtra("current_language", Language.LANGUAGE_JAVA);
                        intent.putExtra("main_dex_path", dexAbsolutePath);
                        intent.putExtra("main_class_name", mainClassName);
                        // The working-directory extra is added only when the project directory
                        // path is non-empty.
                        if (dirAbp != null && dirAbp.length() != 0) {
                            intent.putExtra("work_dir_path", dirAbp);
                        }
                        m_2.startActivity(context, intent);
                    }
                }
                break;
            case 1:
                PythonProjectTask task = (PythonProjectTask) this.owner;
                Language lang = (Language) this.data;
                InstallStatus result = (InstallStatus) this.text;
                TkinterAwareProject proj = (TkinterAwareProject) this.extra;
                task.menuHandler.notifyHost();
                CodeEditorMenuHandler menuHandler = task.menuHandler;
                // This branch always reports ENV_INSTALL_FAILED, whatever the InstallStatus holds;
                // only its message is used.
                CompileResult compileResult = CompileResult.ENV_INSTALL_FAILED;
                String errorMessage = result.message;
                String displayInfo = CompileInterpretTask.ResultFormatter.buildCompileInfo(compileResult, lang, errorMessage);
                // The formatted text is passed to the menu handler together with the project.
                menuHandler.showInputDialog(proj, displayInfo);
                break;
            default:
                final LocalCodeFilePickActivity owner = (LocalCodeFilePickActivity) this.owner;
                LocalCodeFileItem data = (LocalCodeFileItem) this.data;
                String text = (String) this.text;
                Language language = (Language) this.extra;
                // The loading state is cleared before the preview opens.
                owner.hideLoading();
                TipDialog tipDialog = new TipDialog(owner);
                String name = data.originFile.getName();
                // The dialog title is the file's name only, without its directory.
                tipDialog.titleView.setText(name);
                // The text slot holds the file content, shown with the language from the extra
                // slot.
                tipDialog.messageView.setCodeAndLanguage(language, text);
                tipDialog.show();
                break;
        }
    }
}
