/*
 * Names numbered code project directories under the app's "code_project" folder, reads the number
 * back from such a path, and saves edited code files in the background when the editor reports a
 * change. A name is "file_<index>" followed by the language extension with dots turned into
 * underscores. nextProjectDirName chooses the index from pendingIndexes and the counter nextIndex,
 * which all languages share.
 */
package app.codeproject;

import app.core2.BasicApplication;
import app.compile.Language;
import app.config.Logger;
import app.editor.ui.CodeFileItem;
import app.editor4.ProjectManager;
import com.prinovik.vide.view.code_editor.CodesEditor;
import java.io.File;
import java.util.Objects;
import java.util.PriorityQueue;
import java.util.concurrent.atomic.AtomicInteger;
import util.BackgroundExecutor;

public final class CodeProjectManager implements CodesEditor.CodeFileChangeListener {

    public static final CodeProjectManager INSTANCE = new CodeProjectManager();

    public static final AtomicInteger nextIndex = new AtomicInteger(1);
    public static final File codeProjectDir;
    public static final ProjectManager codeProjectStore;
    public static final TempCodeFileCache tempCodeCache;
    public static final PriorityQueue<Integer> pendingIndexes;

    static {
        File filesDir = BasicApplication.instance.getFilesDir();
        codeProjectDir = new File(filesDir, "code_project");
        codeProjectStore = new ProjectManager(codeProjectDir.getAbsolutePath());
        tempCodeCache = TempCodeFileCache.instance;
        pendingIndexes = new PriorityQueue<>();
    }

    public static String buildProjectDirName(Language language, String dirName) {
        return dirName + language.extension.replace('.', '_');
    }

    public static int parseFileIndex(String path) {
        File codeProjectFile = new File(path);
        File parentFile = codeProjectFile.getParentFile();
        String filename = codeProjectFile.getName();
        int fileIndex = -1;

        // Searching from position 5 skips "file_", so for "file_12_py" the underscore is found at
        // 7 and "12" is parsed. Another folder, another prefix or no second underscore leaves -1,
        // as does a parse failure, which is only logged.
        int underscoreIdx = filename.indexOf('_', 5);
        if (Objects.equals(CodeProjectManager.codeProjectDir.getAbsolutePath(), (parentFile == null ? null : parentFile.getAbsolutePath()))
                && filename.startsWith("file_") && (underscoreIdx > 0)) {

            try {
                fileIndex = Integer.parseInt(filename.substring(5, underscoreIdx), 10 );
            } catch (Throwable throwable) {
                Logger.logException(throwable);
            }
        }

        return fileIndex;
    }

    /**
     * Uses the smallest pending index if no file exists for it yet, otherwise the first index without a file.
     */
    public static String nextProjectDirName(Language language) {
        int index;

        if (!pendingIndexes.isEmpty()) {
            // peek does not remove the index, so calls that don't create the directory keep
            // getting the same name.
            index = pendingIndexes.peek();
        } else {
            index = -1;
        }

        if (index == -1
                || (new File(codeProjectDir, buildProjectDirName(language,"file_" + index))).exists()
        ) {
            // For example, with the counter at 1 and "file_1_py" and "file_2_py" existing, the
            // counter moves to 3 and "file_3_py" is returned. Nothing is reserved, so the name is
            // free only until some directory takes it.
            while ((new File(codeProjectDir, buildProjectDirName(language,"file_" + nextIndex.get()))).exists()) {
                nextIndex.incrementAndGet();
            }
            index = nextIndex.get();
        }

        return buildProjectDirName(language,"file_" + index);
    }

    @Override
    public final void onCodeFileChanged(CodeFileItem codeFileItem) {
        BackgroundExecutor.execute(() -> codeFileItem.save());
    }
}
