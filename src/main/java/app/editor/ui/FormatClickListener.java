/*
 * On click, queues a background format job for the open file, but only when three checks pass. The
 * C toolchain must report ready, the editor's language must be C, C++ or Java, and the selected
 * path must pass FileUtils.isFilePath. Otherwise it returns silently. The same rule decides
 * whether ToolPanelRefreshTask shows this tool.
 */
package app.editor.ui;

import android.view.View;

import app.garvira.TaskRunnable;
import app.compile.CompilerInterpreterManager;
import app.compile.Language;
import app.launch.UiTaskRunnable;
import app.view.BasicClickListener;

import codecache.AutoSaver;

import com.prinovik.vide.view.code_editor.CodesEditor;

import util.FileUtils;

public final class FormatClickListener extends BasicClickListener {

    public final CodesEditor editor;

    public FormatClickListener(CodesEditor editor) {
        super(null);
        this.editor = editor;
    }

    @Override
    public final void handleClick2(View v) {
        super.handleClick2(v);

        // Readiness is checked for C even when the file is C++ or Java.
        if (!CompilerInterpreterManager.Holder.INSTANCE.isReady(Language.LANGUAGE_C)) {
            return;
        }
        Language language = editor.currentLanguage;
        if (language != Language.LANGUAGE_C
                && language != Language.LANGUAGE_CPP
                && language != Language.LANGUAGE_JAVA
        ) {
            return;
        }
        String filePath = editor.getCurrentSelectedFilePath();
        if (!FileUtils.isFilePath(filePath)) {
            return;
        }

        // The job runs on AutoSaver's executor, off the click thread. The UiTaskRunnable receives
        // the editor and path, wrapped in a TaskRunnable with the codes given.
        AutoSaver.EXECUTOR.execute(new TaskRunnable(7, new UiTaskRunnable(6, editor, filePath)));
    }
}
