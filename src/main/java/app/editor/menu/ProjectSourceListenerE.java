package app.editor.menu;

import codecache.NoOpAutoSaveCallback;
import app.editor4.CProject;
import app.editor4.Project;
import app.installer.CodeCompileHelper;

/**
 * Auto-save callback that compiles the C project once saving ends. ClassesLoadCallback receives
 * the compile result.
 */
public final class ProjectSourceListenerE
extends NoOpAutoSaveCallback {
    public final CodeEditorMenuHandler menuHandler;
    public final Project source;

    public ProjectSourceListenerE(CodeEditorMenuHandler codeEditorMenuHandler, Project project) {
        this.menuHandler = codeEditorMenuHandler;
        this.source = project;
    }

    @Override
    public final void onWriteFailed2(String string, String string2, Throwable throwable) {
        CodeEditorMenuHandler codeEditorMenuHandler = this.menuHandler;
        // source must be a CProject, or this cast throws ClassCastException.
        CProject project = (CProject)this.source;
        CodeCompileHelper.compileProject(codeEditorMenuHandler.getHost(), project, new ClassesLoadCallback(codeEditorMenuHandler, project));
    }

    @Override
    public final void onWriteSucceed2(String string, String string2) {
        CodeEditorMenuHandler codeEditorMenuHandler = this.menuHandler;
        CProject project = (CProject)this.source;
        CodeCompileHelper.compileProject(codeEditorMenuHandler.getHost(), project, new ClassesLoadCallback(codeEditorMenuHandler, project));
    }
}
