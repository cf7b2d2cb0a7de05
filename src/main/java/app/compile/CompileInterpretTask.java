/*
 * Holds the state of one compile or interpret run: the language, the absolute paths of the given
 * files, and two in-memory buffers for standard and error output. startCompile must run first,
 * because it truncates the source and target files and creates the collectors, and the stream
 * accessors and errorOutputText throw until then. Bytes written through OutputCollector and
 * ErrorCollector land in outputArray and errorOutputArray, each capped at maxOutputSize. The run
 * ends with onCompileSucceeded or onCompileFailed, and both close the streams; the failure path
 * also stores a formatted message in compileInfo.
 */
package app.compile;

import android.text.TextUtils;
import app.editor4.Project;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import app.config.Logger;
import util.FileUtils;

public abstract class CompileInterpretTask {

    /**
     * Incremented once per constructor call, across all tasks in the process.
     */
    public static final AtomicInteger taskCounter = new AtomicInteger();

    public volatile Object lock;
    public Project project;

    public final File workDir;
    public final File sourceFile;
    public final File targetFile;

    public final Language language;
    /**
     * Absolute paths of the files passed to the constructor, in their original order.
     */
    public final LinkedList<String> outputFiles;

    public volatile String errorMessage;
    public ChangeObserver<?> resultConverter;

    public OutputStream errorOutputStream;
    public ByteArrayOutputStream errorOutputArray;
    /**
     * Byte cap checked by each collector before it buffers a byte; prepareStreams resets it to
     * 5242880, so a reused task starts again with the default cap.
     */
    public int maxOutputSize;
    public OutputCollector outputStream;
    public ByteArrayOutputStream outputArray;

    /**
     * Result text; onCompileFailed sets it and prepareStreams clears it.
     */
    public volatile String compileInfo;

    public CompileInterpretTask(
            Language language,
            LinkedList files,
            File sourceFile,
            File targetFile,
            File workDir,
            ChangeObserver<?> resultConverter) {
        // A null workDir throws here, before any field is set or the counter moves.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(workDir, "workDir");
        this.sourceFile = sourceFile;
        this.targetFile = targetFile;
        this.workDir = workDir;
        taskCounter.getAndIncrement();
        this.language = language;
        this.outputFiles = new LinkedList();
        this.resultConverter = resultConverter;
        this.errorMessage = "";
        CompileResult compileInterpretResult = CompileResult.NO_ERROR;
        this.compileInfo = "";
        this.maxOutputSize = 5242880; // 5 MB
        // Each element is cast to File and stored as its absolute path; an empty list leaves
        // outputFiles empty, and a null list throws at isEmpty.
        if (!(files.isEmpty())) {
            ArrayList paths = new ArrayList(files.size());
            Iterator iterator2 = files.iterator();
            while (iterator2.hasNext()) {
                paths.add(((File) iterator2.next()).getAbsolutePath());
            }
            this.outputFiles.addAll(paths);
        }
    }

    /**
     * Throws any Throwable unchanged, checked ones included, through an unchecked generic cast, so
     * callers need no throws clause and keep the original exception type.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }

    // Fails the task without extra info, so the collected error output is used instead.
    public static void reportCompileFailed(CompileInterpretTask task, CompileResult compileInterpretResult) {
        task.onCompileFailed(compileInterpretResult, "");
    }

    /**
     * Stores the formatted result message followed by the extra text in compileInfo, then closes
     * whichever streams exist. When errorInfo is empty, the buffered error output is used instead,
     * so prepareStreams must have run on that path.
     */
    public void onCompileFailed(CompileResult compileInterpretResult, String errorInfo) {
        try {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(compileInterpretResult, "compileInterpretResult");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(errorInfo, "errorInfo");
            Logger.log("BasicCompileInterpretTaskBean", "compileInterpretFailed() called with: compileInterpretResult = " + compileInterpretResult + ", extraInfo = " + errorInfo);
            this.compileInfo = ResultFormatter.buildCompileInfo(compileInterpretResult, this.language, (errorInfo.length() == 0 ? 1 : 0) != 0 ? errorOutputText() : errorInfo);
            // The null checks let a failure reported before startCompile skip closing; when both
            // paths match, both fields hold the same collector, so close runs on it twice.
            if (this.outputStream != null) {
                outputStream().close();
            }
            if (this.errorOutputStream != null) {
                errorStream().close();
            }
        } catch (Throwable th) {
            rethrow(th);
        }
    }

    /**
     * Starts a run by rebuilding the streams and buffers, which discards output from an earlier
     * run of this task.
     */
    public void startCompile() {
        Logger.log("BasicCompileInterpretTaskBean", "compileInterpretStart() called");
        prepareStreams();
    }

    /**
     * Only logs and closes the streams; compileInfo keeps its value, which is empty after a fresh
     * prepareStreams.
     */
    public void onCompileSucceeded(List<String> outputFileDirList) {
        try {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(outputFileDirList, "outputFileDirList");
            Logger.log("BasicCompileInterpretTaskBean", "compileInterpretSucceed() called with: outputFileDirList = " + outputFileDirList + ", compileInterpretInfo = " + this.compileInfo);
            CompileResult compileInterpretResult = CompileResult.NO_ERROR;
            if (this.outputStream != null) {
                outputStream().close();
            }
            if (this.errorOutputStream != null) {
                errorStream().close();
            }
        } catch (Throwable th) {
            rethrow(th);
        }
    }

    /**
     * Recreates both files as empty when they exist as regular files, then builds fresh buffers
     * and collectors. A path that is not a regular file gets a collector built with a null file
     * stream.
     */
    public void prepareStreams() {
        try {
            // Deleting and then creating the file truncates it, so a new run does not append to
            // text from an earlier run.
            if (FileUtils.isFile(sourceFile)) {
                FileUtils.deleteRecursively(sourceFile);
                FileUtils.createFile(sourceFile);
            }
            if (FileUtils.isFile(targetFile)) {
                FileUtils.deleteRecursively(targetFile);
                FileUtils.createFile(targetFile);
            }
            this.outputArray = new ByteArrayOutputStream();
            OutputCollector compileInterpretTaskBean = new OutputCollector(this, FileUtils.isFile(sourceFile) ? new FileOutputStream(sourceFile) : null);
            this.outputStream = compileInterpretTaskBean;
            // When both paths name the same file, error output shares the standard buffer and
            // collector, so both streams interleave and one byte cap covers their sum.
            if (TextUtils.equals(sourceFile.getAbsolutePath(), targetFile.getAbsolutePath())) {
                ByteArrayOutputStream outputArray = this.outputArray;
                OutputStream errorStream;
                if (outputArray == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("outputArray");
                    throw null;
                }
                this.errorOutputArray = outputArray;
                errorStream = outputStream();
                this.errorOutputStream = errorStream;
            } else {
                // Otherwise errors get their own buffer and an ErrorCollector over the target
                // file.
                this.errorOutputArray = new ByteArrayOutputStream();
                OutputStream errorStream =
                        new ErrorCollector(this, FileUtils.isFile(targetFile) ? new FileOutputStream(targetFile) : null);
                this.errorOutputStream = errorStream;
            }
            this.compileInfo = "";
            this.maxOutputSize = 5242880;
        } catch (Throwable th) {
            rethrow(th);
        }
    }

    /**
     * Decodes everything buffered on the error side as UTF-8; when the streams are shared, this
     * includes standard output too.
     */
    public final String errorOutputText() {
        ByteArrayOutputStream errorOutputArray = this.errorOutputArray;
        if (errorOutputArray == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("errorOutputArray");
            throw null;
        }
        byte[] bytes = errorOutputArray.toByteArray();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(bytes, "errorOutputArray.toByteArray()");
        return new String(bytes, java.nio.charset.StandardCharsets.UTF_8);
    }

    /**
     * Throws an uninitialized-property exception instead of returning null before prepareStreams
     * has run.
     */
    public final OutputStream errorStream() {
        OutputStream errorStream = this.errorOutputStream;
        if (errorStream == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("errorOutputStream");
            throw null;
        }
        return errorStream;
    }

    /**
     * Same guard as errorStream, for the standard-output collector.
     */
    public final OutputStream outputStream() {
        OutputCollector outputStream = this.outputStream;
        if (outputStream == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("outputStream");
            throw null;
        }
        return outputStream;
    }

    public static final class ResultFormatter {
        /**
         * Formats the result's message with the language string as its only argument and appends
         * extraInfo. For a message of "%s error: ", a language string of "C" and extra text "x",
         * the result is "C error: x"; an empty message yields just "x".
         */
        public static String buildCompileInfo(CompileResult compileResult, Language language, String extraInfo) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(compileResult, "compileInterpretResult");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(language, "language");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(extraInfo, "extraInfo");
            String messageFormat = compileResult.message;
            String formatted;
            if ((messageFormat.length() == 0 ? 1 : 0) != 0) {
                formatted = "";
            } else {
                formatted = String.format(messageFormat, Arrays.copyOf(new Object[]{language.languageString}, 1));
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(formatted, "java.lang.String.format(this, *args)");
            }
            return kotlin.jvm.internal.Intrinsics.stringPlus(formatted, extraInfo);
        }
    }
}
