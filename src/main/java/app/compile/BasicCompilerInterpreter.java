/*
 * Base class for one language's compiler or interpreter runtime: it installs the runtime from an
 * origin file, tracks whether it is installed, and hands compile or interpret tasks to a thread
 * pool. init sets up storage, the lock and the install directory, and must run before submit,
 * install or invalidateInstall, since they all synchronize on the lock it creates. install looks
 * for the origin file in assets, then in the provider's local copy, then by download through the
 * inherited data loading, and then resets the install and calls the subclass's installCompiler.
 * The installed flag lives in AppConfig.kvIns and counts only together with isCompilerReady.
 */
package app.compile;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import app.codetemplate.ActionDispatcher;
import app.compiler.CompileOrInterpretRunnable;
import app.config.Logger;
import app.iter.Box;
import app.core2.BasicApplication;
import com.eldatia.compile_task.CodeEnvOriginFileInfo;
import data.resource.DataItemInfo;
import data.resource.LoadedDataItem;
import data.resource.SingleStaticResourceManager;
import observer.AppConfig;
import c9.m_2;
import util.CollectionUtils;
import util.FileUtils;
import util.JsonUtils;

import java.io.File;
import java.io.InputStream;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class BasicCompilerInterpreter <T extends CompileInterpretTask> extends SingleStaticResourceManager {

    /**
     * Both directories are read from the CompilerInterpreterManager singleton when the instance is
     * constructed, so all instances use the same root and download locations.
     */
    public final File rootDir = CompilerInterpreterManager.Holder.INSTANCE.rootDir;

    /**
     * Parent of getDataSaverDirectory, under which origin files are copied from assets or
     * downloaded.
     */
    public final File downloadDir = CompilerInterpreterManager.Holder.INSTANCE.originDataDir;

    /**
     * 初始化存储、安装锁和安装目录，然后初始化环境
     */
    public final void init(@NonNull Context app) {
        Logger.debug("BasicCompilerInterpreter", "init() called with: app = " + app);
        // Storage is set up before the lock is created, and initEnvironment runs last, so
        // subclasses can rely on compilerInterpreterInstallDir already being set.
        this.initStorage();
        compilerInterpreterLock = createInstallLock();
        compilerInterpreterInstallDir = new File(rootDir, getInstallDirName());
        initEnvironment(app);
    }

    public abstract boolean initEnvironment(@NonNull Context context);

    /**
     * 编译任务
     */
    public abstract Object compile(T taskBean);

    /**
     * 运行任务
     */
    public abstract Object interpret(T taskBean);

    /**
     * 检查任务后提交编译或运行，编译和结果处理在线程池中异步执行
     */
    public final void submit(@NonNull T taskBean) {
        // Holding this lock means submit waits while install is running, because install keeps the
        // same lock for its whole duration.
        synchronized (compilerInterpreterLock) {
            Logger.debug("BasicCompilerInterpreter", "compileOrIntercept() called with: taskBean = " + taskBean);
            taskBean.startCompile();
            // 源文件列表不为空，但其中没有任何非空文件
            boolean sourceFilesEmpty = false;
            // An empty list skips this check and is rejected further down as
            // SOURCE_CODES_SAVE_FAILED. A list whose paths all point to missing or zero-length
            // files fails here as SRC_FILE_IS_EMPTY.
            if (!taskBean.outputFiles.isEmpty()) {
                sourceFilesEmpty = true;
                for (Object inputFile : taskBean.outputFiles) {
                    if (FileUtils.isNonEmptyFilePath((String) inputFile)) {
                        sourceFilesEmpty = false;
                        break;
                    }
                }
            }
            if (sourceFilesEmpty) {
                taskBean.onCompileFailed(CompileResult.SRC_FILE_IS_EMPTY, "");
                return;
            }

            // This runs after the source check, so a task with empty sources reports
            // SRC_FILE_IS_EMPTY even when the runtime is not installed.
            if (!isInstalled()) {
                taskBean.onCompileFailed(CompileResult.ENV_NOT_INSTALLED, "");
                return;
            }

            // 未指定输出路径时，使用默认输出路径
            if (TextUtils.isEmpty(taskBean.errorMessage)) {
                // errorMessage serves as the output path here and in deleteOutput. For
                // interpret-only subclasses the default is an empty string, so the field stays
                // empty.
                taskBean.errorMessage = getDefaultOutputDir();
            }

            if (CollectionUtils.isListEmpty(taskBean.outputFiles)) {
                taskBean.onCompileFailed(CompileResult.SOURCE_CODES_SAVE_FAILED, "");
                return;
            }

            // Returns at once; the work and its result callbacks run on executor2.
            runCompileOrInterpretTask(taskBean);
        }
    }

    /**
     * Called once per init; the returned object becomes compilerInterpreterLock, which guards
     * submit, install, invalidateInstall and the install notifications.
     */
    public abstract Object createInstallLock();

    /**
     * Set only inside install and cleared by notifyInstallFinished or notifyInstallFailed; every
     * exit path of install goes through one of these two.
     */
    public volatile boolean installing = false;

    public volatile Object compilerInterpreterLock;

    public File compilerInterpreterInstallDir;

    /**
     * Removes what a previous run left at the errorMessage path: a file is deleted and a directory
     * is cleared, while an empty path does nothing. The parent directory is created first, so it
     * exists afterwards even when there was nothing to delete.
     */
    public void deleteOutput(@NonNull T taskBean) {
        // 删除编译器和解释器生成的输出文件
        if (taskBean.errorMessage.length() == 0) {
            return;
        }
        File outputDir = new File(taskBean.errorMessage);
        File parentFile = outputDir.getParentFile();
        if (parentFile != null) {
            FileUtils.ensureDirectory(parentFile);
        }
        if (!outputDir.exists()) {
            return;
        }
        if (outputDir.isFile()) {
            outputDir.delete();
        } else if (outputDir.isDirectory()) {
            FileUtils.clearDirectory(outputDir);
        }
    }

    /**
     * 在线程池中异步执行编译或运行任务
     */
    public final void runCompileOrInterpretTask(CompileInterpretTask taskBean) {
        Logger.debug("BasicCompilerInterpreter", "runCompileOrInterpretTask() called with: taskBean = " + taskBean + ", before = " + null + ", after = " + null);
        // The task is wrapped together with this interpreter and executed on executor2, so this
        // method returns before the task runs.
        CompileOrInterpretRunnable runnable = new CompileOrInterpretRunnable(this, null, taskBean, null, 1);
        executor2.execute(runnable);
    }

    public abstract int getRuntimeType();

    public abstract Language getLanguage();

    /**
     * Static, so all languages share one cached pool: threads are created on demand and idle ones
     * are reused, with no upper bound on concurrent tasks.
     */
    public static final ExecutorService executor2 = Executors.newCachedThreadPool();

    public abstract boolean isCompilerReady();

    /**
     * Deletes the install directory. Only when that succeeds, clears the persisted installed flag
     * and posts a StatusEvent; returns whether it succeeded. install treats false as
     * ENVIRONMENT_INIT_ERROR.
     */
    @WorkerThread
    public final boolean invalidateInstall() {
        // Uses the same lock as install, which calls this method while already holding it; Java
        // monitors are reentrant, so that call does not block.
        synchronized (compilerInterpreterLock) {
            boolean deleted = deleteInstallDir();
            if (deleted) {
                CompilerInterpreterManager.Holder.INSTANCE.statusDispatcher.dispatch(new ActionDispatcher(3, this.getLanguage()));
                // The flag is cleared only after the directory is gone, so the stored flag stays
                // true when deletion fails.
                AppConfig.kvIns.encode(getInstalledKey(), false);
            }
            return deleted;
        }
    }

    @WorkerThread
    public abstract boolean deleteInstallDir();

    @NonNull
    private String getInstalledKey() {
        // For example, an origin file name of runtime.zip gives the key
        // runtime.zip_rt_is_installed, which keeps each language's flag separate as long as their
        // origin names differ.
        return getOriginFileName() + "_rt_is_installed";
    }

    public final boolean isInstalled() {
        String installedKey = getInstalledKey();
        boolean installedValue = AppConfig.kvIns.decodeBool(installedKey, false);
        // Both the persisted flag and the subclass's isCompilerReady must hold; when no value has
        // been stored yet, the flag reads false.
        return installedValue && isCompilerReady();
    }

    /**
     * Hook called by notifyInstallFinished with the final status, before the callback runs; it
     * does nothing by default.
     */
    public void onInstallTypeChanged(@NonNull InstallStatus installType) {
    }

    /**
     * Value returned by installCompiler. It holds whether the install succeeded, the status that
     * install passes to notifyInstallFailed when it did not, and an optional cause.
     */
    public static final class EnvironmentInstallResult {
        public final boolean isSucceed;
        @NonNull
        public final InstallStatus installResult;
        @Nullable
        public final Throwable error;

        public EnvironmentInstallResult(boolean isSucceed, @NonNull InstallStatus installResult, @Nullable Throwable error) {
            this.isSucceed = isSucceed;
            this.installResult = installResult;
            this.error = error;
        }

        @Override
        public String toString() {
            return "EnvironmentInstallResult(isSucceed=" + isSucceed + ", installResult=" + installResult + ", error=" + error + ')';
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof EnvironmentInstallResult)) {
                return false;
            }
            EnvironmentInstallResult other = (EnvironmentInstallResult) o;
            if (isSucceed != other.isSucceed) {
                return false;
            }
            if (installResult != other.installResult) {
                return false;
            }
            return Objects.equals(error, other.error);
        }

        @Override
        public int hashCode() {
            // Example: isSucceed true gives 31, then (installResult.hashCode() + 31) * 31, plus
            // the error's hash, or 0 when error is null. equals compares the same three fields, so
            // equal results have equal hashes.
            int result = (isSucceed ? 1 : 0) * 31;
            result = (installResult.hashCode() + result) * 31;
            return result + (error == null ? 0 : error.hashCode());
        }
    }

    public abstract String getOriginFileName();

    public abstract String getCompilerFileName();

    public abstract String getInstallDirName();

    public final File getInstallDir() {
        return compilerInterpreterInstallDir;
    }

    public final void notifyInstallFinished(@Nullable CompilerInterpreterManager.CallbackRelay compilerInterpreterCallback, @NonNull InstallStatus installType) {
        synchronized (compilerInterpreterLock) {
            // The inner block re-enters the lock the outer block already holds.
            synchronized (compilerInterpreterLock) {
                installing = false;
            }
            this.onInstallTypeChanged(installType);
            if (compilerInterpreterCallback != null) {
                compilerInterpreterCallback.onSucceed(this.getLanguage(), installType);
            }
        }
    }

    public final void notifyInstallFailed(@NonNull InstallStatus errorCode, @NonNull Throwable throwable, @Nullable CompilerInterpreterManager.CallbackRelay compilerInterpreterCallback) {
        synchronized (compilerInterpreterLock) {
            synchronized (compilerInterpreterLock) {
                // installing is cleared before the callback runs, so an install started from
                // within the callback does not see IS_INSTALLING.
                installing = false;
            }
            if (compilerInterpreterCallback != null) {
                compilerInterpreterCallback.onFailed(this.getLanguage(), errorCode, throwable);
            }
        }
    }

    /**
     * Each subclass sets up the runtime from compilerFile here. install calls it while holding the
     * lock, only after the install directory has been reset and both initEnvironment and
     * isInstallValid have passed.
     */
    public abstract EnvironmentInstallResult installCompiler(Application app, File compilerFile, @Nullable CompilerInterpreterManager.CallbackRelay compilerInterpreterCallback2);

    /**
     * With forceUpdate false and isInstalled true, nothing is fetched and the result is
     * HAS_INSTALLED. Otherwise the whole sequence runs under the lock and ends in one call to
     * notifyInstallFinished or notifyInstallFailed.
     */
    public final void install(@NonNull Application app, boolean forceUpdate, @Nullable CompilerInterpreterManager.CallbackRelay compilerInterpreterCallback) {
        synchronized (compilerInterpreterLock) {
            if (compilerInterpreterCallback != null) {
                compilerInterpreterCallback.onStart(this.getLanguage());
            }
            if (forceUpdate || !isInstalled()) {
                synchronized (compilerInterpreterLock) {
                    // Another install while the flag is set fails with IS_INSTALLING.
                    if (installing) {
                        notifyInstallFailed(InstallStatus.IS_INSTALLING, new Throwable(), compilerInterpreterCallback);
                        return;
                    }
                }
                // 首先标记解释器正在安装中
                synchronized (compilerInterpreterLock) {
                    installing = true;
                }
                if (compilerInterpreterCallback != null) {
                    // Progress 0 of 1 marks the start; 99 of 100 is sent once the origin file is
                    // known, before installCompiler runs.
                    compilerInterpreterCallback.onProgress(this.getLanguage(), 0, 1);
                }

                // 首先，从 assets 复制源文件
                File compilerOriginFile = copyAssetCompiler();

                // assets 中不可用时，使用本地已有的源文件
                if (!FileUtils.isNonEmptyFile(compilerOriginFile)) {
                    // Fallback: the provider's local file is the second element of the returned
                    // pair; a null pair leaves compilerOriginFile null.
                    DoubleIntMap localOriginFile = CompilerInterpreterManager.Holder.INSTANCE.provider.createCompiler(this.getLanguage());
                    compilerOriginFile = localOriginFile == null ? null : (File) localOriginFile.second;
                }

                int compilerFileVersion;
                if (FileUtils.isNonEmptyFile(compilerOriginFile)) {
                    DoubleIntMap localOriginFile = CompilerInterpreterManager.Holder.INSTANCE.provider.createCompiler(this.getLanguage());
                    // The version is the size field of the provider's pair, or -1 when the
                    // provider returns null; it is read even when the file came from assets.
                    compilerFileVersion = localOriginFile == null ? -1 : localOriginFile.size;
                } else {
                    // 都不可用，则重新下载
                    compilerOriginFile = downloadOriginFile(forceUpdate, compilerInterpreterCallback);
                    // MIN_VALUE marks a downloaded file, whose version is not stored after a
                    // successful install.
                    compilerFileVersion = Integer.MIN_VALUE;
                }

                // 重新下载后仍不可用，通知安装失败
                if (compilerOriginFile == null || !FileUtils.isNonEmptyFile(compilerOriginFile)) {
                    notifyInstallFailed(InstallStatus.ERROR_DOWNLOAD_COMPILER_ORIGIN_FILE, new Throwable(), compilerInterpreterCallback);
                    return;
                }

                // The chosen path is written into the inherited localInfo and saved as JSON in
                // kvStore, so a later downloadOriginFile, which reads localInfo, can reuse the
                // file.
                CodeEnvOriginFileInfo compilerInterpreterInfo = (CodeEnvOriginFileInfo) this.localInfo;
                if (compilerInterpreterInfo != null) {
                    String compilerPath = compilerOriginFile.getAbsolutePath();
                    compilerInterpreterInfo.dataFileLocalPath = compilerPath;
                    if (kvStore != null) {
                        kvStore.putString("local_data_item_info_json", JsonUtils.GSON.toJson(compilerInterpreterInfo));
                    }
                }

                if (compilerInterpreterCallback != null) {
                    compilerInterpreterCallback.onProgress(this.getLanguage(), 99, 100);
                }

                // 重置安装状态并初始化环境
                if (!invalidateInstall() || !this.initEnvironment(app)) {
                    // Reached when the old install directory could not be deleted or when
                    // initEnvironment returned false; initEnvironment is not called if the
                    // deletion failed.
                    notifyInstallFailed(InstallStatus.ENVIRONMENT_INIT_ERROR, new Throwable(), compilerInterpreterCallback);
                    return;
                }

                // Subclass check that runs after the reset and before installCompiler; a false
                // result is reported as IO_ERROR.
                if (!isInstallValid()) {
                    notifyInstallFailed(InstallStatus.IO_ERROR, new Throwable(), compilerInterpreterCallback);
                    return;
                }
                // 用源文件安装编译器或解释器
                EnvironmentInstallResult environmentInstallResult = installCompiler(app, compilerOriginFile, compilerInterpreterCallback);

                if (environmentInstallResult.isSucceed) {
                    // Only a file taken from assets or from the provider carries a version; a -1
                    // from a missing provider pair is still stored, because -1 is greater than
                    // MIN_VALUE.
                    if (compilerFileVersion > Integer.MIN_VALUE) {
                        if (kvStore != null) {
                            kvStore.putInt("installed_compiler_file_version", compilerFileVersion);
                        }
                    }
                    // The installed flag is set only after installCompiler succeeds;
                    // invalidateInstall cleared it earlier, so a failed install leaves it false.
                    AppConfig.kvIns.encode(getInstalledKey(), true);
                    notifyInstallFinished(compilerInterpreterCallback, forceUpdate ? InstallStatus.UPDATE_INSTALL : InstallStatus.NORMAL_INSTALL);
                } else {
                    InstallStatus installResult = environmentInstallResult.installResult;
                    Throwable error = environmentInstallResult.error;
                    // installCompiler may return no cause; a plain Throwable fills the non-null
                    // argument that onFailed expects.
                    if (error == null) {
                        error = new Throwable();
                    }
                    notifyInstallFailed(installResult, error, compilerInterpreterCallback);
                }
            } else {
                notifyInstallFinished(compilerInterpreterCallback, InstallStatus.HAS_INSTALLED);
            }
        }
    }

    /**
     * Copies the asset named getOriginFileName() into getDataSaverDirectory() and returns the
     * copy. It returns null when the provider is disabled, when the asset cannot be opened, or
     * when the copy reports an error. The Box lets OriginFileCallback clear the result from inside
     * copyStream.
     */
    public final File copyAssetCompiler() {
        if (!CompilerInterpreterManager.Holder.INSTANCE.provider.isEnabled()) {
            return null;
        }
        InputStream is = null;
        Box<File> fileBox = new Box<>();
        try {
            String compilerOriginFileName = getOriginFileName();
            is = BasicApplication.instance.getAssets().open(compilerOriginFileName);
            File outputFile = new File(getDataSaverDirectory(), compilerOriginFileName);
            fileBox.value = outputFile;
            FileUtils.copyStream(is, outputFile, new OriginFileCallback(fileBox));
        } catch (Throwable throwable) {
            Logger.error(throwable);
            fileBox.value = null;
        } finally {
            m_2.closeQuietly(is);
        }
        return fileBox.value;
    }

    @Nullable
    public final File downloadOriginFile(boolean forceDownload, @Nullable CompilerInterpreterManager.CallbackRelay compilerInterpreterCallback) {
        Box<CodeEnvOriginFileInfo> compilerOriginFileBox = new Box<>();
        CodeEnvOriginFileInfo originFileInfo = (CodeEnvOriginFileInfo) this.localInfo;
        compilerOriginFileBox.value = originFileInfo;
        // Leaving this labeled block early skips the download and keeps the recorded info in the
        // box.
        L:{
            if (originFileInfo != null) {
                if (!forceDownload) {
                    if (FileUtils.isNonEmptyFilePath(originFileInfo.dataFileLocalPath)) {
                        break L;
                    }
                }
            }
            CountDownLatch countDownLatch = new CountDownLatch(1);

            this.loadDataList(new EnvironmentInstallCallback(countDownLatch, compilerInterpreterCallback, this, compilerOriginFileBox));

            try {
                // Only onDataLoaded replaces the box value; after an error the box still holds the
                // earlier localInfo, whose path is then checked below.
                countDownLatch.await();
            } catch (InterruptedException e) {
                // The interrupt is rethrown as is, without wrapping and without a throws clause.
                throw sneakyThrow(e);
            }
        }

        CodeEnvOriginFileInfo interpreterInfo = compilerOriginFileBox.value;
        String compilerOriginFilePath = interpreterInfo != null ? interpreterInfo.dataFileLocalPath : null;
        // A missing path becomes an empty string, so the non-empty-file check below yields null.
        if (compilerOriginFilePath == null) {
            compilerOriginFilePath = "";
        }
        return FileUtils.isNonEmptyFilePath(compilerOriginFilePath) ? new File(compilerOriginFilePath) : null;
    }

    public abstract boolean isInstallValid();

    public abstract String getDefaultOutputDir();

    @Override
    public final void onDataUpdated(DataItemInfo oldInfo, DataItemInfo newInfo) {
        // When the data item is replaced, the file that the old info points to is deleted.
        FileUtils.deleteFile(((CodeEnvOriginFileInfo) oldInfo).dataFileLocalPath);
    }

    @Override
    public final String getDataItemFileNameSuffix() {
        return FileUtils.getExtensionFromName(getOriginFileName());
    }

    @Override
    public final LoadedDataItem createData(DataItemInfo dataItemInfo) {
        return new OriginFileDataItem((CodeEnvOriginFileInfo) dataItemInfo);
    }

    @Override
    public final int getLocalVersion() {
        // The local version reported to the data manager is the provider's priority value.
        return CompilerInterpreterManager.Holder.INSTANCE.provider.getPriority();
    }

    @Override
    public final String getOriginDataName() {
        return FileUtils.getFileNameWithoutExtension(getOriginFileName());
    }

    @Override
    public final Class<CodeEnvOriginFileInfo> getDataItemClass() {
        return CodeEnvOriginFileInfo.class;
    }

    @Override
    public final String getServerUrl() {
        CompilerInterpreterManager manager = CompilerInterpreterManager.Holder.INSTANCE;
        Language language = getLanguage();
        String compilerFileInfoUrl = manager.provider.getLabel(language);
        Logger.debug("CompilerInterpreterManager", "getCompilerFileInfoUrl() called with: language = [" + language + "], compilerFileInfoUrl = [" + compilerFileInfoUrl + "]");
        return compilerFileInfoUrl;
    }

    @Override
    public final File getDataSaverDirectory() {
        // A compiler file name X gives downloadDir/X; copyAssetCompiler puts the origin file
        // inside this directory.
        return new File(downloadDir, getCompilerFileName());
    }

    public final long getUpdateInterval() {
        return 600000L;
    }

    public final String getSaveFileName() {
        return getCompilerFileName();
    }

    @Override
    public final boolean shouldCheckUpdate() {
        // Update checks run only when the provider has no non-empty local file for this language.
        DoubleIntMap localOriginFile = CompilerInterpreterManager.Holder.INSTANCE.provider.createCompiler(getLanguage());
        return !FileUtils.isNonEmptyFile(localOriginFile == null ? null : (File) localOriginFile.second);
    }

    // 不声明受检异常地重新抛出
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws E {
        // Erasure makes the cast to E unchecked, so a checked exception leaves without wrapping.
        // The RuntimeException return type lets callers write throw sneakyThrow(e) and satisfy
        // Java's reachability rules.
        throw (E) throwable;
    }
}
