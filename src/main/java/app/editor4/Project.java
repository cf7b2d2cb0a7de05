/*
 * Models a project as a directory holding src, libs, .config and a build tree. An MMKV store in
 * .config keeps per-file editor state, and a language server client is optional. initDirs must run
 * first: it creates the directories, opens the store, then calls initBuildDirs and
 * initLanguageServer, which subclasses extend. The directory getters and store methods throw an
 * uninitialized-property exception until then. The source listing feeds both compile tasks and the
 * server's close notifications, while open documents and diagnostics listeners are passed straight
 * to the server.
 */
package app.editor4;

import android.text.TextUtils;
import android.util.Pair;

import app.garvira.DispatchRunnable;
import app.garvira.EditorCallbackRunnable;
import app.garvira.LspClient;
import app.compile.ChangeObserver;
import app.compile.CompileInterpretTask;
import app.compile.CompilerInterpreterManager;
import app.compile.Language;
import app.config.Logger;
import app.editor.diagnostics.LspDiagnosticHandler;
import app.launch.UiTaskRunnable;

import kotlin.jvm.internal.Intrinsics;

import com.tencent.mmkv.MMKV;

import util.FileUtils;
import util.ListenerList;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class Project {
    public File buildDir;
    public MMKV configMMKV;
    public File projectDir;
    public File srcDir;
    public File configDir;
    public File buildLogDir;
    public File buildOutputDir;
    /**
     * Volatile, so a client set by initLanguageServer is seen by other threads. It stays null for
     * projects whose createLanguageServer returns null.
     */
    public volatile LspClient languageServer;
    public File compilerLogFile;
    public File compilerErrorLogFile;

    /**
     * Both maps are keyed by absolute file path; openDocument adds an empty list to each on a
     * file's first open.
     */
    public final HashMap openedFileChanges;
    public final HashMap openedFileVersions;

    public void initBuildDirs() {
        // Layout under the project is build/output, build/log, and build/log/log.txt plus
        // error_logs.txt; each directory and file is created if missing.
        buildDir = new File(projectDir, "build");
        FileUtils.ensureDirectory(getBuildDir());
        buildOutputDir = new File(getBuildDir(), "output");
        FileUtils.ensureDirectory(buildOutputDir);
        buildLogDir = new File(getBuildDir(), "log");
        FileUtils.ensureDirectory(buildLogDir);
        compilerLogFile = new File(buildLogDir, "log.txt");
        FileUtils.createFile(getCompilerLogFile());
        compilerErrorLogFile = new File(buildLogDir, "error_logs.txt");
        FileUtils.createFile(compilerErrorLogFile);
    }

    public void initLanguageServer() {
        languageServer = createLanguageServer();
    }

    /**
     * Default is no client, which turns the server methods below into no-ops.
     */
    public LspClient createLanguageServer() {
        return null;
    }


    public final void initDirs() {
        FileUtils.ensureDirectory(projectDir);
        // configDir is set before the store is opened and before initBuildDirs and
        // initLanguageServer run, since NativeProject's initLanguageServer writes into it.
        configDir = new File(projectDir, ".config");
        FileUtils.ensureDirectory(getConfigDir());
        srcDir = new File(projectDir, "src");
        FileUtils.ensureDirectory(getSrcDir());
        FileUtils.ensureDirectory(new File(projectDir, "libs"));
        // The store lives in the project's own .config directory, so each project keeps separate
        // editor state.
        configMMKV = MMKV.mmkvWithID("CodeProjectConfig", getConfigDir().getAbsolutePath());
        initBuildDirs();
        initLanguageServer();
    }


    /**
     * Only records the path; nothing on disk is created until initDirs.
     */
    public Project(String projectPath) {
        projectDir = new File(projectPath);

        openedFileChanges = new HashMap<>();
        openedFileVersions = new HashMap<>();
    }

    public final LinkedList listSourceFiles() {
        LinkedList result = new LinkedList();
        // A missing src gives an empty list, while an unset srcDir throws instead. Files are
        // appended in the order anyFileMatches visits them.
        if (getSrcDir().exists()) {
            FileUtils.anyFileMatches(getSrcDir(), new FileListCollector(result));
        }
        return result;
    }

    /**
     * The file a run starts from: the first of listSourceFiles, as the run tasks take it ("" when
     * src holds no file).
     */
    public final String getMainFilePath() {
        LinkedList<File> sourceFiles = listSourceFiles();
        return sourceFiles.isEmpty() ? "" : sourceFiles.getFirst().getAbsolutePath();
    }

    /**
     * Writes this project's files by their path under src: drops the src dir prefix wherever it
     * occurs in text (a diagnostic's file path or message).
     */
    public final String relativeToSrc(String text) {
        // Example: with srcDir /p/src, "/p/src/a/b.c: error" becomes "a/b.c: error". The trailing
        // separator is part of the removed prefix.
        return srcDir == null ? text : text.replace(srcDir.getAbsolutePath() + File.separator, "");
    }

    public abstract <T extends CompileInterpretTask> T createTask(
            ChangeObserver<T> observer);

    public abstract Language getLanguage();

    /**
     * Maps the four known languages to c, cpp, java and python; any other language gives an empty
     * id.
     */
    public final String getLanguageId() {
        Language lang = getLanguage();
        if (Intrinsics.areEqual(lang, Language.LANGUAGE_C)) {
            return "c";
        } else if (Intrinsics.areEqual(lang, Language.LANGUAGE_CPP)) {
            return "cpp";
        } else if (Intrinsics.areEqual(lang, Language.LANGUAGE_JAVA)) {
            return "java";
        } else if (Intrinsics.areEqual(lang, Language.LANGUAGE_PYTHON)) {
            return "python";
        } else {
            return "";
        }
    }

    public void onFileChanged(long modifiedTime, String changeType, String path) {

    }

    public void updateCodes(String path, String event) {

    }

    /**
     * The base behaviour only starts the server; JavaProject also pushes its configuration
     * afterwards.
     */
    public void onResume() {
        startLanguageServer();
    }

    /**
     * Hook with no default action; JavaProject uses it to push its configuration.
     */
    public void onServerReady() {

    }

    public final boolean isServerRunning() {
        // A null client and a client whose running flag is false both count as not running.
        if (this.languageServer != null) {
            LspClient server = this.languageServer;
            if (server.running) {
                return true;
            }
        }
        return false;
    }


    /**
     * Sends a close for every file under src, not only for files passed to openDocument. It then
     * stops the project's language server. Failures are logged, not thrown.
     */
    public final void closeAllDocuments() {
        // Without a running server nothing is dispatched at all.
        if (!isServerRunning()) {
            return;
        }
        try {
            if (this.languageServer == null) return;
            LinkedList<File> opened = this.listSourceFiles();
            for (File file : opened) {
                LspClient server = this.languageServer;
                String absolutePath = file.getAbsolutePath();
                Intrinsics.checkNotNullExpressionValue(absolutePath, "it.absolutePath");
                Logger.debug("LSPClient", "didCloseDocument() called with: fileAbsolutePath = " + absolutePath);
                server.dispatch(new EditorCallbackRunnable(0, server, absolutePath));
            }
            LspClient server = this.languageServer;
            // Dispatched after the loop, so it follows every per-file close in dispatch order.
            server.dispatch(new DispatchRunnable(0, server, this));
        } catch (Throwable throwable) {
            Logger.logError(throwable);
        }
    }

    public final void openDocument(String openedFileAbsolutePath, String fileContent) {
        Intrinsics.checkNotNullParameter(openedFileAbsolutePath, "openedFileAbsolutePath");
        Intrinsics.checkNotNullParameter(fileContent, "fileContent");

        try {
            // The lists are created before the server check, so these maps get entries even when
            // no client exists.
            if (this.openedFileChanges.get(openedFileAbsolutePath) == null) {
                this.openedFileChanges.put(openedFileAbsolutePath, new LinkedList());
                this.openedFileVersions.put(openedFileAbsolutePath, new LinkedList());
            }
            if (this.languageServer == null) return;
            LspClient server = this.languageServer;
            // Errors here go to Logger.reportError, not logError as elsewhere in this class.
            server.didOpenDocument(openedFileAbsolutePath, getLanguageId(), fileContent);
        } catch (Throwable throwable) {
            Logger.reportError(throwable);
        }
    }

    public final void startLanguageServer() {
        // Two early exits leave everything unchanged: the compiler or interpreter for this
        // language is not ready, or the server already runs.
        if (!CompilerInterpreterManager.Holder.INSTANCE.isReady(getLanguage())) return;
        if (isServerRunning()) return;
        try {
            if (this.languageServer == null) return;
            LspClient server = this.languageServer;
            if (!server.running) {
                // Replace the old executor with a fresh one before starting the server
                if (!server.executor.isShutdown()) {
                    server.executor.shutdown();
                }
                ExecutorService service = Executors.newSingleThreadExecutor();
                Intrinsics.checkNotNullExpressionValue(service, "newSingleThreadExecutor()");
                server.executor = service;
                // The start task, a UiTaskRunnable with code 1, is dispatched only after the new
                // executor is in place; any failure in this block is only logged.
                server.dispatch(new UiTaskRunnable(1, server, this));
            }
        } catch (Throwable th) {
            Logger.logError(th);
        }
    }


    public final File createSourceFile(String fileRelativePath, String fileContent) {
        Intrinsics.checkNotNullParameter(fileRelativePath, "fileRelativePath");
        Intrinsics.checkNotNullParameter(fileContent, "fileContent");
        // fileRelativePath is resolved under src, so "a/b.c" lands in src/a/b.c; the file is
        // created first, then fileContent is written to it.
        File file = new File(getSrcDir(), fileRelativePath);
        FileUtils.createFile(file);
        FileUtils.writeTextToFile(file.getAbsolutePath(), fileContent, null);
        return file;
    }

    public final String getLastOpenFilePath() {
        MMKV mmkv = this.configMMKV;
        if (mmkv != null) {
            // A missing entry and a stored null both come back as an empty string.
            String string = mmkv.getString("last_open_file_path", "");
            return string == null ? "" : string;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("configMMKV");
            throw null;
        }
    }

    public final void setLastOpenFilePath(String srcFileAbsolutePath) {
        Intrinsics.checkNotNullParameter(srcFileAbsolutePath, "srcFileAbsolutePath");
        MMKV mmkv = this.configMMKV;
        if (mmkv != null) {
            // Stored under last_open_file_path in this project's store and read back by
            // getLastOpenFilePath.
            mmkv.putString("last_open_file_path", srcFileAbsolutePath);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("configMMKV");
            throw null;
        }
    }

    /**
     * Removes the four keys that saveScroll and saveSelection write, so both getters fall back to
     * (0, 0) for this path. Unlike them, it has no empty-path check.
     */
    public final void clearSavedState(String fileAbsolutePath) {
        String scrollKeyX = "scrollx_" + fileAbsolutePath;
        String scrollKeyY = "scrolly_" + fileAbsolutePath;

        MMKV mmkv = this.configMMKV;
        if (mmkv != null) {
            mmkv.remove(scrollKeyX);
            mmkv.remove(scrollKeyY);
            String selectionKeyStart = "selection_start_" + fileAbsolutePath;
            String selectionKeyEnd = "selection_end_" + fileAbsolutePath;
            mmkv.remove(selectionKeyStart);
            mmkv.remove(selectionKeyEnd);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("configMMKV");
            throw null;
        }
    }

    public final void saveScroll(int scrollX, int scrollY, String fileAbsolutePath) {
        Intrinsics.checkNotNullParameter(fileAbsolutePath, "fileAbsolutePath");
        // An empty path stores nothing, which matches getScrollPosition returning (0, 0) for it.
        if (TextUtils.isEmpty(fileAbsolutePath)) return;
        String scrollKeyX = "scrollx_" + fileAbsolutePath;
        String scrollKeyY = "scrolly_" + fileAbsolutePath;
        MMKV mmkv = this.configMMKV;
        if (mmkv != null) {
            mmkv.encode(scrollKeyX, scrollX);
            mmkv.encode(scrollKeyY, scrollY);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("configMMKV");
            throw null;
        }
    }

    public final Pair<Integer, Integer> getScrollPosition(String fileAbsolutePath) {
        Intrinsics.checkNotNullParameter(fileAbsolutePath, "fileAbsolutePath");
        if (TextUtils.isEmpty(fileAbsolutePath)) {
            return new Pair(0, 0);
        } else {
            String scrollKeyX = "scrollx_" + fileAbsolutePath;
            String scrollKeyY = "scrolly_" + fileAbsolutePath;
            MMKV mmkv = this.configMMKV;
            if (mmkv != null) {
                // A coordinate that was never saved reads as 0.
                return new Pair(mmkv.decodeInt(scrollKeyX, 0), mmkv.decodeInt(scrollKeyY, 0));
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("configMMKV");
                throw null;
            }
        }
    }

    public final void saveSelection(int start, int end, String fileAbsolutePath) {
        Intrinsics.checkNotNullParameter(fileAbsolutePath, "fileAbsolutePath");
        // Keys are selection_start_ and selection_end_ plus the path, one int each; an empty path
        // is ignored.
        if (TextUtils.isEmpty(fileAbsolutePath)) return;
        String selectionStartKey = "selection_start_" + fileAbsolutePath;
        String selectionEndKey = "selection_end_" + fileAbsolutePath;
        MMKV mmkv = this.configMMKV;
        if (mmkv != null) {
            mmkv.encode(selectionStartKey, start);
            mmkv.encode(selectionEndKey, end);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("configMMKV");
            throw null;
        }
    }

    public final Pair<Integer, Integer> getSelection(String fileAbsolutePath) {
        Intrinsics.checkNotNullParameter(fileAbsolutePath, "fileAbsolutePath");
        if (TextUtils.isEmpty(fileAbsolutePath)) {
            return new Pair(0, 0);
        } else {
            String selectionStartKey = "selection_start_" + fileAbsolutePath;
            String selectionEndKey = "selection_end_" + fileAbsolutePath;
            MMKV mmkv = this.configMMKV;
            if (mmkv != null) {
                // Unsaved values default to 0, so a file without saved state gets an empty
                // selection at its start.
                return new Pair(mmkv.decodeInt(selectionStartKey, 0), mmkv.decodeInt(selectionEndKey, 0));
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("configMMKV");
                throw null;
            }
        }
    }


    public final void addDiagnosticsListener(LspDiagnosticHandler notificationListener) {
        Intrinsics.checkNotNullParameter(notificationListener, "notificationListener");
        if (this.languageServer == null) return;
        LspClient server = this.languageServer;
        // The publishDiagnostics list is created on first use. Without a client the listener is
        // dropped, so this call must follow initLanguageServer.
        if (server.responseCallbacks.get("textDocument/publishDiagnostics") == null) {
            server.responseCallbacks.put("textDocument/publishDiagnostics", new ListenerList(true));
        }
        ListenerList<?> callbacks = server.responseCallbacks.get("textDocument/publishDiagnostics");
        if (callbacks != null) {
            ListenerList<LspDiagnosticHandler> listenerList =
                    (ListenerList<LspDiagnosticHandler>) callbacks;
            listenerList.addListener(notificationListener);
        }
    }

    public final void removeDiagnosticsListener(LspDiagnosticHandler lspDiagnosticHandler) {
        Intrinsics.checkNotNullParameter(lspDiagnosticHandler, "notificationListener");
        if (this.languageServer == null) return;
        LspClient server = this.languageServer;
        ListenerList<?> callbacks = server.responseCallbacks.get("textDocument/publishDiagnostics");
        // Nothing is removed when no diagnostics list was ever created.
        if (callbacks != null) {
            ListenerList<LspDiagnosticHandler> listener =
                    (ListenerList<LspDiagnosticHandler>) callbacks;
            listener.removeListener(lspDiagnosticHandler);
        }
    }

    /**
     * Set by initBuildDirs; throws until then.
     */
    public final File getBuildDir() {
        File file = this.buildDir;
        if (file != null) {
            return file;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("buildDir");
            throw null;
        }
    }

    public final File getCompilerLogFile() {
        File file = this.compilerLogFile;
        if (file != null) {
            return file;
        } else {
            // The exception names compilerInterpreterOutputLogFile rather than the field, and is
            // raised when initBuildDirs has not yet set the log file.
            Intrinsics.throwUninitializedPropertyAccessException("compilerInterpreterOutputLogFile");
            throw null;
        }
    }


    public final File getConfigDir() {
        File file = this.configDir;
        if (file != null) {
            return file;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("configDir");
            throw null;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        // Equality and hashCode both use the absolute project path, so two instances for one
        // directory count as the same project.
        return (obj instanceof Project) && Intrinsics.areEqual(((Project) obj).projectDir.getAbsolutePath(), projectDir.getAbsolutePath());
    }

    @Override
    public final int hashCode() {
        return projectDir.getAbsolutePath().hashCode();
    }

    /**
     * srcDir is set by initDirs; listSourceFiles, createSourceFile and getMainFilePath all throw
     * until it is.
     */
    public final File getSrcDir() {
        File file = this.srcDir;
        if (file != null) {
            return file;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("srcDir");
            throw null;
        }
    }
}
