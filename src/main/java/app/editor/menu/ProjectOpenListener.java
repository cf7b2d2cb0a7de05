/*
 * Auto-save callback that opens a Python project once its files are written. Success and failure
 * both call CodeEditorMenuHandler.openProject, so a failed save does not stop the run. source must
 * be a TkinterAwareProject, or the cast throws.
 */
package app.editor.menu;

import codecache.NoOpAutoSaveCallback;
import app.editor4.Project;
import app.editor4.TkinterAwareProject;

public final class ProjectOpenListener
extends NoOpAutoSaveCallback {
    public final CodeEditorMenuHandler menuHandler;
    public final Project source;

    public ProjectOpenListener(CodeEditorMenuHandler codeEditorMenuHandler, Project project) {
        this.menuHandler = codeEditorMenuHandler;
        this.source = project;
    }

    @Override
    public final void onWriteFailed2(String string, String string2, Throwable throwable) {
        CodeEditorMenuHandler.openProject(this.menuHandler, (TkinterAwareProject)this.source);
    }

    @Override
    public final void onWriteSucceed2(String string, String string2) {
        CodeEditorMenuHandler.openProject(this.menuHandler, (TkinterAwareProject)this.source);
    }
}
