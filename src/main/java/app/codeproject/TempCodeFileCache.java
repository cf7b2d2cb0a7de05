/*
 * Keeps one temporary code project per language under the app's "code_temp_file" folder and runs
 * writes into it one after another. getCachedItem finds or creates the project named
 * "single_temp_code_file" plus the language suffix. enqueueWrite hands a CodeItemWriteTask to the
 * single-thread executor, and that task calls getCachedItem again before emptying and refilling
 * the project.
 */
package app.codeproject;

import app.core2.BasicApplication;
import app.compile.Language;
import app.editor4.Project;
import app.editor4.ProjectManager;
import app.editor4.TaggedValue;
import kotlin.jvm.functions.Function0;
import java.io.File;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TempCodeFileCache extends ProjectManager {

    private static String tempDirPath() {
        File tempCodeFileDir = new File(
                BasicApplication.instance.getFilesDir(),
                "code_temp_file"
        );
        return tempCodeFileDir.getAbsolutePath();
    }

    public static void enqueueWrite(Language language, List<CodeItem> codeItemList, Function0 finishCallback, Function0 exceptionCallback) {
        // One worker thread means writes run in submission order, and two writes never overlap on
        // a shared directory.
        singleThreadExecutor.execute(new CodeItemWriteTask(language, codeItemList, finishCallback, exceptionCallback));
    }

    public static final TempCodeFileCache instance = new TempCodeFileCache();
    public static final ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
    public static final ConcurrentHashMap<Integer, Project> cacheByLanguage = new ConcurrentHashMap<>();

    public TempCodeFileCache() {
        super(tempDirPath());
    }

    /**
     * Caches the temporary code project of each language, keyed by language code.
     */
    @Override
    public final void onProjectsLoaded() {
        // getCachedItem calls createProject for any language whose project is not both on disk and
        // registered, so this pass can also create projects.
        for (Language language : Language.getLanguages()) {
            Project codeProject = getCachedItem(language);
            if (codeProject != null) {
                cacheByLanguage.put(language.languageCode, codeProject);
            }
        }
    }

    /**
     * Returns the loaded project of the language's single temporary code file, creating it when missing.
     */
    public final Project getCachedItem(Language language) {
        String singleProjectName = "single_temp_code_file";
        String projectDirName = CodeProjectManager.buildProjectDirName(
                language, singleProjectName
        );
        TaggedValue result = new TaggedValue(0);
        File projectDir = new File(rootDir, projectDirName);
        Project cachedProject = projectsByName.get(projectDir.getName());
        // A project is reused only when its directory exists and projectsByName holds it under the
        // directory name, e.g. "single_temp_code_file_c" for an extension of ".c". Otherwise
        // createProject supplies the TaggedValue whose data is returned.
        if (projectDir.exists() && cachedProject != null) {
            result.data = cachedProject;
            result.offset = 1;
        } else {
            result = createProject(
                    language,
                    projectDirName,
                    null,
                    ""
            );
        }
        return (Project) result.data;
    }
}
