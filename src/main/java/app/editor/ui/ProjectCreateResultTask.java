/*
 * Reports the outcome of a project creation on the editor. If showExisting is set and the result
 * carries a Project, the editor loads it with openAfterCreate. Otherwise result.offset is read as
 * a status code and mapped to a toast.
 */
package app.editor.ui;

import com.prinovik.pycoding.R;
import com.prinovik.vide.view.code_editor.CodesEditor;

import app.editor4.Project;
import app.editor4.TaggedValue;

import util.ToastUtils;

public final class ProjectCreateResultTask implements Runnable {

    public final CodesEditor editor;
    public final boolean showExisting;
    public final TaggedValue result;
    public final boolean openAfterCreate;

    public ProjectCreateResultTask(CodesEditor editor, boolean showExisting, TaggedValue result, boolean openAfterCreate) {
        this.editor = editor;
        this.showExisting = showExisting;
        this.result = result;
        this.openAfterCreate = openAfterCreate;
    }

    @Override
    public final void run() {
        if (showExisting) {
            // The cast requires data to be a Project or null; null falls through to the
            // status-code toasts.
            Project loadedProject = (Project) result.data;
            if (loadedProject != null) {
                editor.loadProject(loadedProject, openAfterCreate, false);
                return;
            }
        }
        // -1 means directory creation failed, 1 means the directory exists, and -2 means the
        // language is invalid. Any other value, 0 included, shows the unknown-error toast. For
        // example, showExisting true with null data and offset 1 gives the directory-exists toast.
        int errorCode = result.offset;
        if (errorCode == -1) {
            ToastUtils.showToastResId(R.string.code_project_dir_create_failed_tips);
        } else if (errorCode == 1) {
            ToastUtils.showToastResId(R.string.code_project_dir_exists_tips);
        } else if (errorCode == -2) {
            ToastUtils.showToastResId(R.string.code_project_create_failed_invalid_language_tips);
        } else {
            ToastUtils.showToastResId(R.string.unknown_error_tips);
        }
    }
}
