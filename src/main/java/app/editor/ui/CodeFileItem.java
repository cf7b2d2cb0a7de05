/*
 * Wraps a code file path as an editor file item. Its name comes from the path, its project is
 * looked up by file, its cached text can be saved, and equality and hashing depend only on the
 * path.
 */
package app.editor.ui;

import android.text.TextUtils;

import app.codeproject.CodeProjectManager;
import app.config.Logger;
import app.editor4.Project;
import codecache.CodeFileCache;
import util.FileUtils;

import java.io.File;
import java.util.Objects;

public final class CodeFileItem extends files.CodeFileItem {
    public String name;
    public String path;

    public CodeFileItem(String path) {
        // A missing file is logged, but the item is still created.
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
        CodeProjectManager codeProjectManager = CodeProjectManager.INSTANCE;
        File file = new File(path);
        // The project store is searched first and the temporary code cache only when that finds
        // nothing; null comes back if neither does.
        Project project = CodeProjectManager.codeProjectStore.findProjectFor(file);
        return project == null ? CodeProjectManager.tempCodeCache.findProjectFor(file) : project;
    }

    /**
     * Writes the text that the shared cache holds for this file to disk; with nothing cached
     * there is nothing unsaved.
     */
    public void save() {
        // The cache key is getAbsolutePath() from the base type, not the path field.
        String codes = CodeFileCache.INSTANCE.contentCache.get(getAbsolutePath());
        if (codes != null) {
            FileUtils.writeTextToFile(getAbsolutePath(), codes, CodeFileCache.INSTANCE.new CacheSaveCallback(null));
        }
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof CodeFileItem)) {
            return false;
        }
        // TextUtils.equals treats two null paths as equal, and hashCode below uses the same single
        // field.
        return TextUtils.equals(path, ((CodeFileItem) other).path);
    }

    @Override
    public int hashCode() {
        return Objects.hash(path);
    }
}
