package app.editor.ui;

import android.text.TextUtils;

import app.codeproject.CodeProjectManager;
import app.config.Logger;
import app.editor4.Project;
import util.FileUtils;

import java.io.File;
import java.util.Objects;

/**
 * A code file identified by its path, which is the only field used by equality and hash.
 */
public final class CodeFileItem extends files.CodeFileItem {
    public String name;
    public String path;

    public CodeFileItem(String path) {
        // A missing file only logs a warning; the item is still created with that path.
        if (!FileUtils.fileExists(path)) {
            Logger.logWarning("CodeFileItem", "codeFile is null or not exists");
        }
        this.path = path;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public String getFileName() {
        return FileUtils.getFileName(path);
    }

    public Project getLanguageInfo() {
        CodeProjectManager codeProjectManager = CodeProjectManager.instance;
        File file = new File(path);
        Project project = CodeProjectManager.codeProjectStore.getProject(file);
        // Looks in the project store first, then the temporary cache, and returns null if neither
        // holds the file.
        return project == null ? CodeProjectManager.tempCodeCache.getProject(file) : project;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof CodeFileItem)) {
            return false;
        }
        // TextUtils.equals treats two null paths as equal.
        return TextUtils.equals(path, ((CodeFileItem) other).path);
    }

    @Override
    public int hashCode() {
        return Objects.hash(path);
    }
}
