package app.editor.menu;

import codecache.NoOpAutoSaveCallback;
import app.editor4.JavaProject;
import app.editor4.Project;
import app.installer.CodeCompileHelper;

/**
 * Auto-save callback that compiles the Java project once saving ends. ProgramInstallCallback
 * receives the compile result.
 */
public final class ProjectSourceListenerI
extends NoOpAutoSaveCallback {
    public final CodeEditorMenuHandler menuHandler;
    public final Project source;

    public ProjectSourceListenerI(CodeEditorMenuHandler codeEditorMenuHandler, Project project) {
        this.menuHandler = codeEditorMenuHandler;
        this.source = project;
    }

    @Override
    public final void onWriteFailed2(String string, String string2, Throwable throwable) {
        CodeEditorMenuHandler codeEditorMenuHandler = this.menuHandler;
        // source must be a JavaProject, or this cast throws ClassCastException.
        JavaProject project = (JavaProject)this.source;
        CodeCompileHelper.compileProject(codeEditorMenuHandler.getHost(), project, new ProgramInstallCallback(codeEditorMenuHandler, project));
    }

    @Override
    public final void onWriteSucceed2(String string, String string2) {
        CodeEditorMenuHandler codeEditorMenuHandler = this.menuHandler;
        JavaProject project = (JavaProject)this.source;
        CodeCompileHelper.compileProject(codeEditorMenuHandler.getHost(), project, new ProgramInstallCallback(codeEditorMenuHandler, project));
    }
}
