/*
 * Provides the Java language environment: it copies a bundled Android API jar into its install
 * directory, compiles sources with the Eclipse batch compiler against that jar, and can translate
 * the resulting classes to dex with dx. initEnvironment must run first, because installCompiler,
 * compile and getDefaultOutputDir dereference the paths it sets, and isInstallValid and
 * isCompilerReady work on them. compile drives the compiler's repetition loop itself. When it
 * ends, the progress listener's done method counts output files and reports success or failure to
 * the request. DexTranslateListener replaces that success step with dx translation, and
 * getInstance hands out one shared instance.
 */
package javacompiler.task;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;


import c9.m_2;
import kotlin.jvm.internal.Intrinsics;

import com.prinovik.pycoding.R;

import util.FileUtils;
import util.CollectionUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;

import org.eclipse.jdt.core.compiler.CompilationProgress;
import org.eclipse.jdt.internal.compiler.batch.Main;

import app.compile.CompileInterpretTask;
import app.compile.CompileOnlyTask;
import app.compile.CompileResult;
import app.compile.CompilerInterpreterManager;
import app.compile.InstallStatus;
import app.compile.InterpretOnlyTask;
import app.compile.Language;

import app.config.Logger;

import com.android.dx.command.dexer.DxContext;

public final class JavaCompiler extends InterpretOnlyTask {
    public static final int DEFAULT_FLAG = 0;
    /**
     * All five paths stay null until initEnvironment derives them from the install dir; outputDir
     * sits inside tempDir.
     */
    public File javaApiJar;
    public File tempDir;
    public File outputDir;
    public File generateDexDir;
    public File optimizedDexDir;

    /**
     * The JVM initialises InstanceHolder once, on first use, so every call returns the same
     * instance.
     */
    public static JavaCompiler getInstance() {
        return JavaCompiler.InstanceHolder.INSTANCE;
    }

    @Override
    public final Object createInstallLock() {
        return new Object();
    }

    @Override
    public final boolean deleteInstallDir() {
        return FileUtils.deleteRecursively(getInstallDir());
    }

    @Override
    public final String getInstallDirName() {
        return "java_compiler";
    }

    @Override
    public final String getOriginFileName() {
        return "android_java_api.jar";
    }

    /**
     * Returns false only for a null context; otherwise it only builds the paths and creates no
     * directories on disk.
     */
    @Override
    public final boolean initEnvironment(Context context) {
        if (context == null) {
            return false;
        } else {
            File localDir = getInstallDir();
            this.generateDexDir = new File(localDir, "generate_dex");
            this.optimizedDexDir = new File(localDir, "optimized_dex");
            this.tempDir = new File(localDir, "temp_dir");
            this.javaApiJar = new File(localDir, "android_java_api.jar");
            this.outputDir = new File(this.tempDir, "output");
            return true;
        }
    }

    @Override
    public final String getCompilerFileName() {
        return "Java";
    }

    @Override
    public final Language getLanguage() {
        return Language.LANGUAGE_JAVA;
    }

    @Override
    public final EnvironmentInstallResult installCompiler(Application application, File file, CompilerInterpreterManager.CallbackRelay callback) {
        if (callback != null) {
            callback.onCancel(Language.LANGUAGE_JAVA);
        }

        String absolutePath = file.getAbsolutePath();
        String absolutePath2 = this.javaApiJar.getAbsolutePath();
        int defaultFlag = FileUtils.DEFAULT_FLAG;
        File sourceFile = new File(absolutePath);
        File targetFile = new File(absolutePath2);

        // Copy the bundled jar to the install location in 1 MiB chunks
        boolean copySuccess = false;
        BufferedInputStream inputStream = null;
        BufferedOutputStream outputStream = null;
        try {
            // A missing source, or FileUtils.createFile returning false, skips the copy and leaves
            // copySuccess false, which yields ERROR_COPY_JAR_FILE_FAILED.
            if (sourceFile.exists() && FileUtils.createFile(targetFile)) {
                sourceFile.length();
                inputStream = new BufferedInputStream(new FileInputStream(sourceFile));
                outputStream = new BufferedOutputStream(new FileOutputStream(targetFile));
                byte[] buffer = new byte[1048576];
                int read;
                while ((read = inputStream.read(buffer, 0, 1048576)) != -1) {
                    outputStream.write(buffer, 0, read);
                }
                // Set only after the last chunk is written; an exception midway leaves it false,
                // and the finally block closes both streams either way.
                copySuccess = true;
            }
        } catch (Exception e) {
            Logger.logException(e);
        } finally {
            m_2.closeQuietly(inputStream);
            m_2.closeQuietly(outputStream);
        }

        if (copySuccess) {
            return new EnvironmentInstallResult(true, InstallStatus.NORMAL_INSTALL, null);
        } else {
            return new EnvironmentInstallResult(false, InstallStatus.ERROR_COPY_JAR_FILE_FAILED, new IOException("Java 环境安装失败"));
        }
    }

    /**
     * The null checks come first, so this returns false instead of throwing before
     * initEnvironment; after them, each directory and the jar must exist as the right kind of
     * file.
     */
    @Override
    public final boolean isCompilerReady() {
        File localDir = getInstallDir();
        return this.generateDexDir != null &&
                this.optimizedDexDir != null &&
                this.outputDir != null &&
                this.javaApiJar != null &&
                localDir.exists() &&
                localDir.isDirectory() &&
                this.outputDir.exists() &&
                this.outputDir.isDirectory() &&
                this.generateDexDir.exists() &&
                this.generateDexDir.isDirectory() &&
                this.optimizedDexDir.exists() &&
                this.optimizedDexDir.isDirectory() &&
                this.javaApiJar.exists() &&
                this.javaApiJar.isFile();
    }

    @Override
    public final Object compile(CompileInterpretTask request) {
        // The request must be a CompileOnlyTask; any other subtype fails with ClassCastException.
        CompileOnlyTask compileRequest = (CompileOnlyTask) request;

        // Source paths are joined with the platform path separator, e.g. ["a/src", "b/src"]
        // becomes "a/src:b/src" on Android; an empty list gives an empty string.
        StringBuilder joinedPath = new StringBuilder();
        Iterator<String> iterator = compileRequest.outputFiles.iterator();
        if (iterator.hasNext()) {
            joinedPath = new StringBuilder(iterator.next());
        }
        while(iterator.hasNext()) {
            joinedPath.append(File.pathSeparatorChar).append(iterator.next());
        }

        String javaSourcePath = joinedPath.toString();
        Logger.debug("JavaCompiler", "start compile java Source: " + javaSourcePath);
        // The request's errorMessage value serves both as the -d class output directory and as the
        // listener's classDirPath.
        String output = compileRequest.errorMessage;
        CompileProgressListener progressListener;
        // Compile-only requests get the dex listener. An empty compileArgs falls back to
        // generateDexDir and is written back, so deleteOutput later clears the same directory.
        if (compileRequest.isCompileOnly) {
            String compileArgs = compileRequest.compileArgs;
            if (TextUtils.isEmpty(compileArgs)) {
                compileArgs = this.generateDexDir.getAbsolutePath();
                compileRequest.compileArgs = compileArgs;
            }
            progressListener = new DexTranslateListener(output, compileArgs, compileRequest);
        } else {
            progressListener = new CompileProgressListener(output, compileRequest);
        }

        StringBuilder argsBuilder = new StringBuilder();
        // Each option is padded with spaces so the tokens stay apart when Main.tokenize splits the
        // string; -proc:none turns off annotation processing.
        argsBuilder.append(" -verbose ");
        argsBuilder.append(" -bootclasspath ").append(this.javaApiJar.getAbsolutePath());
        argsBuilder.append(" -d ").append(output);
        argsBuilder.append(" -source 1.8 ");
        argsBuilder.append(" -target 1.8 ");
        argsBuilder.append(" -proc:none ");
        argsBuilder.append(javaSourcePath);
        String buildOptions = argsBuilder.toString();

        PrintWriter compileOutputPrinter = compileRequest.outWriter;
        // Both writers must be set. The Kotlin intrinsic always throws
        // UninitializedPropertyAccessException naming the property, so the throw after it is never
        // reached.
        if (compileOutputPrinter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("compileOutputPrinter");
            throw null;
        }

        PrintWriter compileErrorOutputPrinter = compileRequest.errorWriter;
        if (compileErrorOutputPrinter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("compileErrorOutputPrinter");
            throw null;
        }

        String[] argArray = Main.tokenize(buildOptions);
        // The third argument turns off exiting the process when compilation ends, and the listener
        // receives the compiler's progress callbacks, done included.
        Main javacMain = new Main(compileOutputPrinter, compileErrorOutputPrinter, false, null, progressListener);

        boolean success = false;
        try {
            javacMain.configure(argArray);
            CompilationProgress progress = javacMain.progress;
            if (progress != null) {
                String[] argArrayRef = javacMain.filenames;
                // Total work is files times repetitions, e.g. 3 files with maxRepetition 1 give
                // begin(3).
                progress.begin(argArrayRef == null ? 0 : argArrayRef.length * javacMain.maxRepetition);
            }

            if (javacMain.proceed) {
                if (javacMain.showProgress) {
                    javacMain.logger.compiling();
                }

                for (javacMain.currentRepetition = 0; javacMain.currentRepetition < javacMain.maxRepetition; ++javacMain.currentRepetition) {
                    // The counters reset on each pass, so the globalErrorsCount read after the
                    // loop reflects only the last repetition.
                    javacMain.globalProblemsCount = 0;
                    javacMain.globalErrorsCount = 0;
                    javacMain.globalWarningsCount = 0;
                    javacMain.globalTasksCount = 0;
                    javacMain.exportedClassFilesCounter = 0;
                    if (javacMain.maxRepetition > 1) {
                        javacMain.logger.flush();
                        javacMain.logger.logRepetition(javacMain.currentRepetition, javacMain.maxRepetition);
                    }

                    javacMain.performCompilation();
                }

                if (javacMain.compilerStats != null) {
                    javacMain.logger.printStats();
                }

                if (javacMain.showProgress) {
                    javacMain.logger.printNewLine();
                }
            }

            if (javacMain.systemExitWhenFinished) {
                javacMain.logger.flush();
                javacMain.logger.close();
                System.exit(javacMain.globalErrorsCount > 0 ? -1 : 0);
            }
        } catch (IllegalArgumentException illegalArgumentException) {
            javacMain.logger.logException(illegalArgumentException);
            if (javacMain.systemExitWhenFinished) {
                javacMain.logger.flush();
                javacMain.logger.close();
                System.exit(-1);
            }
            // Returns Boolean false, but the finally block still calls progress.done(), so the
            // listener counts output files and calls back the request even after such a failure.
            return false;
        } catch (RuntimeException ex) {
            javacMain.logger.logException(ex);
            if (javacMain.systemExitWhenFinished) {
                javacMain.logger.flush();
                javacMain.logger.close();
                System.exit(-1);
            }
            return false;
        } finally {
            javacMain.logger.flush();
            javacMain.logger.close();
            CompilationProgress finalProgress = javacMain.progress;
            if (finalProgress != null) {
                finalProgress.done();
            }
        }

        // Success needs zero errors and no cancellation. CompileProgressListener.isCanceled always
        // returns false, so with these listeners only the error count decides, and the result is
        // returned as a boxed Boolean.
        if (javacMain.globalErrorsCount == 0) {
            CompilationProgress successProgress = javacMain.progress;
            success = successProgress == null || !successProgress.isCanceled();
        }
        return success;
    }

    /**
     * Besides the superclass cleanup, it clears the dex directory held in compileArgs when that
     * value is non-empty and names a directory.
     */
    @Override
    public final void deleteOutput(CompileInterpretTask request) {
        CompileOnlyTask compileRequest = (CompileOnlyTask) request;
        super.deleteOutput(compileRequest);
        String compileArgs = compileRequest.compileArgs;
        if (!TextUtils.isEmpty(compileArgs)) {
            File dir = new File(compileArgs);
            if (dir.isDirectory()) {
                FileUtils.clearDirectory(dir);
            }
        }
    }

    /**
     * Throws NullPointerException until initEnvironment has set outputDir.
     */
    @Override
    public final String getDefaultOutputDir() {
        return this.outputDir.getAbsolutePath();
    }

    /**
     * Each FileUtils.ensureDirectory call must return non-null; && stops at the first null, so
     * later directories are not reached.
     */
    @Override
    public final boolean isInstallValid() {
        return FileUtils.ensureDirectory(getInstallDir()) != null &&
                FileUtils.ensureDirectory(this.generateDexDir) != null &&
                FileUtils.ensureDirectory(this.optimizedDexDir) != null &&
                FileUtils.ensureDirectory(this.tempDir) != null &&
                FileUtils.ensureDirectory(this.outputDir) != null;
    }

    /**
     * After a clean compile, converts the class directory to dex files in dexOutputPath and
     * reports that directory instead of the class directory.
     */
    public final class DexTranslateListener extends CompileProgressListener {
        
        public final String dexOutputPath;

        public DexTranslateListener(String classDirPathValue, String dexOutputPathValue,  
                                    CompileOnlyTask compileRequest) {
            super(classDirPathValue, compileRequest);
            this.dexOutputPath = dexOutputPathValue;
        }

        @Override
        public final void onCompileSuccess() {
            // Translation needs both paths non-empty, an installed environment and an existing
            // class directory. Any miss falls through to onCompileFailed, and a warning is logged
            // in every case except empty paths.
            boolean isEmptyStatus = TextUtils.isEmpty(this.classDirPath) || TextUtils.isEmpty(this.dexOutputPath);
            boolean translate = false;
            if (!isEmptyStatus) {
                boolean isJavaInstalled = JavaCompiler.this.isInstalled();
                if (isJavaInstalled) {
                    File classDir = new File(this.classDirPath);
                    if (classDir.exists() && classDir.isDirectory()) {
                        translate = true;
                    } else {
                        Logger.warn("JavaCompiler", "classDirPath is not exists or it not is a dir!");
                    }
                } else {
                    Logger.warn("JavaCompiler", "Java environment has not installed!");
                }
            }

            if (translate) {
                Logger.debug("JavaCompiler", "start classToDex: " + this.classDirPath);

                String[] args = new String[]{
                        "--verbose",
                        "--no-strict",
                        "--output=" + this.dexOutputPath,
                        this.classDirPath
                };

                // -3 remains if dx throws before returning; any code other than 0 fails the
                // translation.
                int resultCode = -3;
                try {
                    // dx keeps static intern tables, so runs are serialised on this class.
                    synchronized (JavaCompiler.class) {
                        DxContext dxContext = new DxContext();
                        com.android.dx.command.dexer.Main.Arguments dxArguments = new com.android.dx.command.dexer.Main.Arguments(dxContext);
                        dxArguments.parseFlags(args);
                        resultCode = new com.android.dx.command.dexer.Main(dxContext).runDx(dxArguments);
                    }
                } catch (Throwable ex) {
                    Logger.logException(ex);
                }

                Logger.debug("JavaCompiler", "dex translate result code: " + resultCode);
                translate = resultCode == 0;
            }

            if (translate) {
                // Counts .dex files without recursion; any non-negative count passes, including 0.
                int dexFiles = FileUtils.countFilesByExtension(new File(this.dexOutputPath), ".dex", false);
                if (dexFiles >= 0) {
                    // The dex directory becomes the request's single output path.
                    this.compileRequest.onCompileSucceeded(Collections.singletonList(this.dexOutputPath));
                    return;
                }
            }

            this.compileRequest.onCompileFailed(CompileResult.COMPILER_ERROR, m_2.getString(R.string.java_class_translte_to_dex_failed_tips));
        }
    }

    /**
     * Receives the Eclipse compiler's progress callbacks. Most of them only log, while done
     * decides the outcome and reports it to compileRequest.
     */
    public class CompileProgressListener extends CompilationProgress {
        public final String classDirPath;
        public final CompileOnlyTask compileRequest;

        public CompileProgressListener(String classDirPath, CompileOnlyTask compileOnlyTask) {
            this.classDirPath = classDirPath;
            this.compileRequest = compileOnlyTask;
        }

        @Override
        public final void setTaskName(String name) {
            Logger.debug("JavaCompiler", "setTaskName() called with: name = [" + name + "]");
        }

        @Override
        public final void begin(int remainingWork) {
            Logger.debug("JavaCompiler", "begin() called with: remainingWork = [" + remainingWork + "]");
        }

        @Override
        public final void worked(int workIncrement, int remainingWork) {
            Logger.debug("JavaCompiler", "worked() called with: workIncrement = [1], remainingWork = [" + remainingWork + "]");
        }

        @Override
        public final boolean isCanceled() {
            // Always false, so this listener never asks the compiler to stop early.
            Logger.debug("JavaCompiler", "isCanceled() called");
            return false;
        }

        /**
         * Left non-final so DexTranslateListener can override it with the dex step; here the class
         * directory is the single output.
         */
        public void onCompileSuccess() {
            this.compileRequest.onCompileSucceeded(Collections.singletonList(this.classDirPath));
        }

        /**
         * compile calls this from its finally block, so it also runs after failed runs. Success
         * needs at least as many .class files, counted recursively in classDirPath, as .java files
         * across every source path. For example, 3 sources and 2 classes fail, while nested
         * classes can push the class count above the source count. An empty classDirPath counts 0
         * classes, and no sources count 0, which passes.
         */
        @Override
        public final void done() {
            Logger.debug("JavaCompiler", "done() called");
            int outputClassFiles = 0;
            outputClassFiles =
                    TextUtils.isEmpty(this.classDirPath) ?
                            0 :
                            FileUtils.countFilesByExtension(new File(this.classDirPath), ".class", true);
            int tsrcTargetFiles = 0;

            if (this.compileRequest != null && !CollectionUtils.isListEmpty(this.compileRequest.outputFiles)) {
                // outputFiles is cast to LinkedList, so any other List type fails here with
                // ClassCastException.
                LinkedList<String> sourcePathList = (LinkedList<String>) this.compileRequest.outputFiles;
                for (String sourcePath : sourcePathList) {
                    if (TextUtils.isEmpty(sourcePath)) continue;
                    tsrcTargetFiles += FileUtils.countFilesByExtension(new File(sourcePath), ".java", true);
                }
            }

            if (outputClassFiles < tsrcTargetFiles) {
                this.compileRequest.onCompileFailed(CompileResult.COMPILER_ERROR, "");
            } else {
                this.onCompileSuccess();
            }
        }
    }

    public static final class InstanceHolder {
        public static final JavaCompiler INSTANCE = new JavaCompiler();
    }
}
