/*
 * Keeps the projects found under one root directory, keyed by directory name, with an MMKV index
 * in the root that maps each name to a language code. initialize must run before registerProject
 * or createProject. It opens the index, rebuilds each indexed subdirectory as a project of its
 * stored language, and then calls onProjectsLoaded. New projects go through createProject, which
 * makes the directory, builds and registers the project and can write a first source file.
 */
package app.editor4;

import app.compile.Language;

import kotlin.jvm.internal.Intrinsics;

import com.tencent.mmkv.MMKV;

import util.FileUtils;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public class ProjectManager {
    public final File rootDir;
    public MMKV projectIndex;
    /**
     * Keys are project directory names, the first path segment below rootDir.
     */
    public final ConcurrentHashMap<String, Project> projectsByName;

    public ProjectManager(String str) {
        this.rootDir = new File(str);
        this.projectsByName = new ConcurrentHashMap();
    }

    /**
     * Example with rootDir /r: both /r/p/src/a.c and /r/p give name p. /r itself, /rx/a and paths
     * outside /r give null, as does a name with no registered project.
     */
    public final <T extends Project> T findProjectFor(File file) {
        String absolutePath = file.getAbsolutePath();
        String absolutePath2 = this.rootDir.getAbsolutePath();
        if (absolutePath.length() <= absolutePath2.length()) return null;
        if (!absolutePath.startsWith(absolutePath2)) return null;
        if (absolutePath.charAt(absolutePath2.length()) != File.separatorChar) return null;
        int length = absolutePath2.length() + 1;
        int end = absolutePath.indexOf(File.separatorChar, length);
        String substring = absolutePath.substring(length, end == -1 ? absolutePath.length() : end);
        Object obj = this.projectsByName.get(substring);
        return (T) (obj instanceof Project ? (Project) obj : null);
    }

    /**
     * The result's offset is 1 when the project is already open, -1 when its directory
     * could not be created and -2 when the project could not be created; otherwise
     * data holds the new project.
     */
    public final <T extends Project> TaggedValue createProject(
            Language language, String str, String str2, String str3) {
        Intrinsics.checkNotNullParameter(language, "language");
        Intrinsics.checkNotNullParameter(str, "projectDirName");
        TaggedValue R = new TaggedValue(0);
        File projectDir = new File(rootDir, str);
        // Already open gives offset 1 and no project.
        if (hasProject(str)) {
            R.offset = 1;
            return R;
        }
        File ensureDirectory = FileUtils.ensureDirectory(projectDir);
        // success holds the status: -1 when the directory cannot be ensured, -2 when no project
        // could be made for the language.
        int success = ensureDirectory == null ? -1 : 0;
        if (success == 0) {
            T project = (T) createProject(language, projectDir);
            if (project != null) {
                // Registration needs initialize to have set projectIndex; otherwise it throws
                // after the map entry has been added.
                registerProject(project);
            } else success = -2;
            if (project != null) {
                // A non-empty str2 asks for a first source file. With none, data still gets the
                // project and offset stays 0, because the method returns before writing success.
                if (str2 != null && str2.length() != 0) success = 0;
                else success = 1;
                if (success == 0) {
                    String languageNamePostFix = language.extension;
                    Intrinsics.checkNotNullExpressionValue(languageNamePostFix, "languageNamePostFix");
                    // The language extension is appended only when missing, so a name with or
                    // without it gives the same file. str3 must be non-null, as createSourceFile
                    // rejects null content.
                    if (!str2.endsWith(languageNamePostFix)) {
                        str2 = str2 + languageNamePostFix;
                    }
                    project.createSourceFile(str2, str3);
                }
                R.data = project;
                return R;
            }
        }
        R.offset = success;
        return R;
    }


    public static Project createProject(Language language, File file) {
        Project project = null;
        // Returns null for a path that is not an existing directory, or for a language other than
        // C, C++, Java and Python.
        if (!FileUtils.isExistingDirectory(file)) {
            return null;
        } else {
            if (Intrinsics.areEqual(language, Language.LANGUAGE_C)) {
                String absolutePath = file.getAbsolutePath();
                Intrinsics.checkNotNullExpressionValue(absolutePath, "projectRootDir.absolutePath");
                project = new CProject(absolutePath);
            } else if (Intrinsics.areEqual(language, Language.LANGUAGE_CPP)) {
                String absolutePath2 = file.getAbsolutePath();
                Intrinsics.checkNotNullExpressionValue(absolutePath2, "projectRootDir.absolutePath");
                project = new CppProject(absolutePath2);
            } else if (Intrinsics.areEqual(language, Language.LANGUAGE_JAVA)) {
                String absolutePath3 = file.getAbsolutePath();
                Intrinsics.checkNotNullExpressionValue(absolutePath3, "projectRootDir.absolutePath");
                project = new JavaProject(absolutePath3);
            } else if (Intrinsics.areEqual(language, Language.LANGUAGE_PYTHON)) {
                Object tkinterHandler = TkinterAwareProject.tkinterHandler;
                String absolutePath4 = file.getAbsolutePath();
                Intrinsics.checkNotNullExpressionValue(absolutePath4, "projectRootDir.absolutePath");
                project = new TkinterAwareProject(absolutePath4);
            }
            if (project != null) {
                // initDirs builds the full layout and the language server client before the
                // project is handed back.
                project.initDirs();
            }
            return project;
        }
    }

    public void onProjectsLoaded() {
    }

    public final void registerProject(Project project) {
        ConcurrentHashMap<String, Project> concurrentHashMap = this.projectsByName;
        String name = project.projectDir.getName();
        Intrinsics.checkNotNullExpressionValue(name, "project.projectDir.name");
        // An existing entry with the same directory name is replaced.
        concurrentHashMap.put(name, project);
        if (this.projectIndex != null) {
            // Persists the language code under the directory name so that initialize can rebuild
            // the project later.
            this.projectIndex.putInt(project.projectDir.getName(), project.getLanguage().languageCode);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mmkv");
        throw null;
    }

    public final void initialize() {
        FileUtils.ensureDirectory(this.rootDir);
        this.projectIndex = MMKV.mmkvWithID("CodeProjectManager",
                this.rootDir.getAbsolutePath());
        // listFiles gives null when rootDir cannot be listed; then no project is loaded, but
        // onProjectsLoaded still runs.
        File[] listFiles = this.rootDir.listFiles();
        if (listFiles != null) {
            for (File file : listFiles) {
                if (FileUtils.isExistingDirectory(file)) {
                    int i;
                    if (this.projectIndex != null) {
                        i = this.projectIndex.getInt(file.getName(), -1);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mmkv");
                        throw null;
                    }
                    // Directories missing from the index read as -1 and are skipped, so only
                    // projects registered before are reloaded.
                    if (i != -1) {
                        Language fromLanguageCode = Language.fromType(i);
                        Intrinsics.checkNotNullExpressionValue(fromLanguageCode, "fromLanguageCode(\n      …                        )");
                        Project createProject =
                                (Project) createProject(fromLanguageCode, file);
                        if (createProject != null) {
                            this.registerProject(createProject);
                        }
                    }
                }
            }
        }

        this.onProjectsLoaded();
    }


    public final boolean hasProject(String str) {
        Intrinsics.checkNotNullParameter(str, "projectDirName");
        File projectDir = new File(rootDir, str);
        // Both the directory and a registered project are required; a directory without a
        // registered entry does not count.
        return FileUtils.isExistingDirectory(projectDir) &&
                projectsByName.get(str) != null;
    }
}
