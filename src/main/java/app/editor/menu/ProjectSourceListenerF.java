package app.editor.menu;

import codecache.NoOpAutoSaveCallback;
import app.editor4.CppProject;
import app.editor4.Project;
import app.installer.CodeCompileHelper;

/**
 * Auto-save callback that compiles the C++ project once saving ends. ScanCallback receives the
 * compile result.
 */
public final class ProjectSourceListenerF
extends NoOpAutoSaveCallback {
    public final CodeEditorMenuHandler menuHandler;
    public final Project source;

    public ProjectSourceListenerF(CodeEditorMenuHandler codeEditorMenuHandler, Project project) {
        this.menuHandler = codeEditorMenuHandler;
        this.source = project;
    }

    @Override
    public final void onWriteFailed2(String string, String string2, Throwable throwable) {
        CodeEditorMenuHandler codeEditorMenuHandler = this.menuHandler;
        // source must be a CppProject, or this cast throws ClassCastException.
        CppProject project = (CppProject)this.source;
        CodeCompileHelper.compileProject(codeEditorMenuHandler.getHost(), project, new ScanCallback(codeEditorMenuHandler, project));
    }

    @Override
    public final void onWriteSucceed2(String string, String string2) {
        CodeEditorMenuHandler codeEditorMenuHandler = this.menuHandler;
        CppProject project = (CppProject)this.source;
        CodeCompileHelper.compileProject(codeEditorMenuHandler.getHost(), project, new ScanCallback(codeEditorMenuHandler, project));
    }
}
