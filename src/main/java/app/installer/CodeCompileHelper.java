/*
 * Decides whether a compile or interpret task can run at once or must first install or update its
 * language environment, and drives the loading UI throughout. prepareAndCompile checks the
 * manager's ready and update flags and either calls startCompile or goes to showMobileNetworkTips.
 * That method shows a warning dialog through MobileTipRunnable or calls installEnv directly.
 * installEnv starts the download service and an install through the language's entry in envTasks.
 * A successful install returns to startCompile through prepareAndCompile's anonymous listener.
 * startCompile wraps the task's resultConverter in a per-language callback and submits the task to
 * that language's interpreter.
 */
package app.installer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import c9.m_2;
import kotlin.jvm.internal.Intrinsics;

import com.prinovik.pycoding.R;
import com.prinovik.vide.service.CompilerDownloadingForegroundService;
import com.eldatia.compile_task.CodeEnvOriginFileInfo;

import app.core2.ActivityTracker;
import app.core2.BasicApplication;

import util.NetworkUtils;
import util.ThreadUtils;

import java.lang.ref.Reference;
import java.util.Arrays;
import java.util.HashMap;

import app.config.Logger;

import app.compile.BasicCompilerInterpreter;
import app.compile.CCompileTask;
import app.compile.ChangeObserver;
import app.compile.CompileInterpretTask;
import app.compile.CompileListener;
import app.compile.CompileOnlyTask;
import app.compile.CompileTask;
import app.compile.CompileResult;
import app.compile.CompilerInterpreterManager;
import app.compile.CppCompileTask;
import app.compile.EnvListener;
import app.compile.InstallStatus;
import app.compile.InterpretTaskBean;
import app.compile.Language;
import app.compile.LoggingTaskListener;
import app.compile.NoOpCompileListener;
import app.compile.NoOpInstallListener;
import app.compile.ResultCallback;

import app.editor4.Project;

import app.loading2.LoadingCallback;
import app.loading2.LoadingTip;
import app.loading2.LoadingUiType;

import data.resource.DataItemInfo;

public final class CodeCompileHelper {
    /**
     * Holds one ForwardingInstallListener per language, filled once in the static block and shared
     * by every call. installEnv replaces an entry's delegate on each request and reads its
     * installing flag to decide whether to start a new install.
     */
    public static final HashMap<Language, ForwardingInstallListener> envTasks = new HashMap<>();
    /**
     * When true, prepareAndCompile compiles with a ready environment even if it reports an update.
     * In that case showMobileNetworkTips also reports HAS_INSTALLED for an installed environment
     * instead of showing a dialog.
     */
    public static boolean envChecked = false;

    static {
        // Gives each language from Language.getLanguages() its own listener before the C/C++
        // entries are merged.
        for (Language language : Language.getLanguages()) {
            Intrinsics.checkNotNullExpressionValue(language, "supportLanguage");
            envTasks.put(language, new ForwardingInstallListener());
        }
        // c and c++ share an environment
        if (envTasks.get(Language.LANGUAGE_C) != null) {
            // After this both keys refer to one object, so an install running for C also shows as
            // installing for C++, and the reverse.
            envTasks.put(Language.LANGUAGE_CPP, envTasks.get(Language.LANGUAGE_C));
        } else if (envTasks.get(Language.LANGUAGE_CPP) != null) {
            // Reached only when C has no entry, so the C++ listener is copied the other way.
            envTasks.put(Language.LANGUAGE_C, envTasks.get(Language.LANGUAGE_CPP));
        }
    }

    /**
     * compile file
     */
    public static void prepareAndCompile(LoadingCallback dialogCallback, CompileInterpretTask taskBean) {
        Intrinsics.checkNotNullParameter(taskBean, "taskBean");

        // The task's language picks the manager entry, the install messages and, in startCompile,
        // the callback wrapper.
        Language language = taskBean.language;
        CompilerInterpreterManager manager = CompilerInterpreterManager.Holder.INSTANCE;

        // installed
        boolean hasInstalled = manager.isReady(language);
        // hasInstalled and envNeedUpdate are captured for the install path. envNeedUpdate is
        // passed on as forceInstall, and hasInstalled decides whether a failed install still
        // compiles.
        boolean envNeedUpdate = manager.needsUpdate(language);
        boolean ready = manager.isReady(language);
        boolean update = manager.needsUpdate(language);

        // For example, ready=true and update=false compiles now. ready=true, update=true and
        // envChecked=false goes to the install path, as does ready=false.
        if (ready && (!update || envChecked)) { // compiler is ready
            startCompile(dialogCallback, taskBean);
        } else {
            // Resumes the compile once the install ends. Success compiles, and failure compiles
            // anyway when an environment was already installed.
            NoOpInstallListener listener = new NoOpInstallListener() {
                @Override
                public void onSucceed(Language language, InstallStatus installType) {
                    Intrinsics.checkNotNullParameter(language, "language");
                    Intrinsics.checkNotNullParameter(installType, "installType");
                    startCompile(dialogCallback, taskBean);
                }

                @Override
                public void onFailed(Language language, InstallStatus envInstallResult, Throwable e) {
                    Intrinsics.checkNotNullParameter(language, "language");
                    Intrinsics.checkNotNullParameter(envInstallResult, "envInstallResult");
                    Intrinsics.checkNotNullParameter(e, "e");

                    // An earlier install is treated as usable, so the compile still runs with
                    // HAS_INSTALLED.
                    if (hasInstalled) {
                        // an installed version is still usable
                        onSucceed(language, InstallStatus.HAS_INSTALLED);
                    } else {
                        Logger.info("CodeCompileHelper", "resCode, exception: " + envInstallResult + ", " + e);
                        if (dialogCallback != null) {
                            // Switches the loading UI back to the dialog type before the failure
                            // reaches the task.
                            dialogCallback.showLoadingUi(LoadingUiType.DIALOG_TYPE);
                        }
                        // The task gets ENV_INSTALL_FAILED together with the message carried by
                        // the install status.
                        taskBean.onCompileFailed(CompileResult.ENV_INSTALL_FAILED, envInstallResult.message);
                    }
                }
            };
            // envNeedUpdate becomes forceInstall here, which also selects the "update" wording in
            // installEnv when hasInstalled is true.
            showMobileNetworkTips(dialogCallback, listener, language, hasInstalled, envNeedUpdate);
        }
    }

    /**
     * Replaces the task's resultConverter with a wrapper chosen by language: C, C++ and Java
     * wrappers also drive the loading UI, while the Python wrapper only forwards. Any other
     * language keeps its converter unchanged. The existing converter is passed to the wrapper only
     * if it is an EnvListener, or a ResultCallback for Python; otherwise the wrapper receives null
     * and forwards nothing.
     */
    public static void startCompile(
            LoadingCallback dialogCallback,
            CompileInterpretTask taskBean
    ) {
        ChangeObserver changeObserver = taskBean.resultConverter;
        Language language = taskBean.language;
        // Intrinsics.areEqual compares with equals and tolerates null on either side.
        if (Intrinsics.areEqual(language, Language.LANGUAGE_C)) {
            changeObserver = new ProjectCompileCallback(
                    changeObserver instanceof EnvListener ? (EnvListener) changeObserver : null,
                    dialogCallback
            );
        } else if (Intrinsics.areEqual(language, Language.LANGUAGE_CPP)) {
            changeObserver = new FileCompileCallback(
                    changeObserver instanceof EnvListener ? (EnvListener) changeObserver : null,
                    dialogCallback
            );
        } else if (Intrinsics.areEqual(language, Language.LANGUAGE_JAVA)) {
            changeObserver = new InterpretCompileCallback(
                    changeObserver instanceof EnvListener ? (EnvListener) changeObserver : null,
                    dialogCallback
            );
        } else if (Intrinsics.areEqual(language, Language.LANGUAGE_PYTHON)) {
            changeObserver = new InterpretProgressCallback(
                    changeObserver instanceof ResultCallback ? (ResultCallback) changeObserver : null
            );
        }
        // Written back before submit so the interpreter reports progress through the wrapper and
        // not the original converter.
        taskBean.resultConverter = changeObserver;

        // Python gets no "compiling" tip, which matches its wrapper not touching the dialog.
        if (taskBean.language != Language.LANGUAGE_PYTHON && dialogCallback != null) {
            LoadingTip loadingDialog = new LoadingTip(m_2.getString(R.string.compiling_code_tips));
            dialogCallback.showLoadingTip(loadingDialog);
        }

        // Ready to compile
        CompilerInterpreterManager manager = CompilerInterpreterManager.Holder.INSTANCE;
        BasicCompilerInterpreter compilerInterpreter =
                (BasicCompilerInterpreter) manager.envs.get(taskBean.language);
        // If no interpreter is registered for the language, the task is not submitted and no
        // callback fires.
        if (compilerInterpreter != null) {
            compilerInterpreter.submit(taskBean);
        }
    }

    // install compile environment
    public static void installEnv(
            LoadingCallback dialogCallback,
            CompileListener installListener,
            Language language,
            boolean hasInstalled,
            boolean forceInstall) {
        String tips;
        // The "update" wording is used only when both hasInstalled and forceInstall are true. A
        // first install, or a non-forced call, gets the "download" wording.
        if (hasInstalled && forceInstall) { // update compile environment
            if (language == Language.LANGUAGE_PYTHON) {
                tips = m_2.getString(R.string.update_interpret_env_tips);
            } else {
                tips = m_2.getString(R.string.update_compile_env_tips);
            }
        } else {
            if (language == Language.LANGUAGE_PYTHON) {
                tips = m_2.getString(R.string.download_interpret_env_tips);
            } else {
                tips = m_2.getString(R.string.download_compile_env_tips);
            }
        }
        Intrinsics.checkNotNullExpressionValue(tips, "if (isInstallEnv && isUp\u2026)\n            }\n        }");
        // The language's display string is the only format argument.
        tips = String.format(tips, Arrays
                .copyOf(new Object[]{language.languageString}, 1));
        Intrinsics.checkNotNullExpressionValue(tips, "java.lang.String.format(this, *args)");

        LoadingTip loadingDialog = new LoadingTip(tips);
        String backI18n = m_2.getString(R.string.background_install_compile_env_tips); // "background install" i18n
        Intrinsics.checkNotNullExpressionValue(backI18n, "getString(R.string.backg…install_compile_env_tips)");
        // The extra text and click listener let the user reopen the dialog UI from the tip while
        // the install runs in the background.
        loadingDialog.extraText = backI18n;
        loadingDialog.clickListener = new TipsClickListener(dialogCallback);

        // show the install tip
        if (dialogCallback != null) {
            dialogCallback.showLoadingTip(loadingDialog);
        }

        Object forwardingInstallListener = envTasks.get(language);
        // Fails at once if the language has no envTasks entry, which holds only for languages
        // returned by Language.getLanguages().
        Intrinsics.checkNotNull(forwardingInstallListener);
        ForwardingInstallListener forwarding = (ForwardingInstallListener) forwardingInstallListener;
        // The delegate is replaced on every call even when an install is already running. Later
        // events then go to the most recent caller's listener and UI.
        forwarding.delegate = new DownloadEnvCallback(installListener, dialogCallback, hasInstalled);
        // A second request while installing only swaps the delegate above and does not start
        // another service or install.
        if (!forwarding.installing) {
            Context context = BasicApplication.instance;
            // The service is started from the application instance, so no current Activity is
            // needed.
            context.startService(new Intent(context, CompilerDownloadingForegroundService.class));
            CompilerInterpreterManager.Holder.INSTANCE.installSingleCompileEnv2(language, forceInstall, forwarding);
        }
    }

    /**
     * Shows a confirmation dialog before installing only when an Activity is available and the
     * network type is 0; otherwise it installs at once. The message includes the environment file
     * size in megabytes when the interpreter's local info gives one.
     */
    public static void showMobileNetworkTips(
            LoadingCallback dialogCallback,
            NoOpInstallListener installListener,
            Language language,
            boolean hasInstalled,
            boolean forceInstall) {
        ActivityTracker tracker = ActivityTracker.instance;
        Reference activityRef;
        Activity activity;
        // activityRef is a Reference, so get() can return null after the Activity is gone; that
        // leads to the direct install branch.
        if (tracker != null && (activityRef = tracker.activityRef) != null) {
            activity = (Activity) activityRef.get();
        } else {
            activity = null;
        }

        // Any network type other than 0, or no live Activity, skips the dialog and goes straight
        // to installEnv.
        if (activity != null && NetworkUtils.getNetworkType() == 0) {
            BasicCompilerInterpreter compilerInterpreter = (BasicCompilerInterpreter) CompilerInterpreterManager.Holder.INSTANCE.envs.get(language);

            String tips = "";

            DataItemInfo envFileSize = (CodeEnvOriginFileInfo) compilerInterpreter.localInfo;
            // -1 marks an unknown size when no local file info is attached.
            long fileSize = envFileSize == null ? -1 : envFileSize.dataFileLength;

            // Without a size, the message has the language as its only argument.
            if (fileSize == -1) { // no confirmation of environment file size exists
                if (!hasInstalled) { // installation environment
                    String mobileNetworkDownloadTips = m_2.getString(R.string.mobile_network_download_common_tips);
                    Intrinsics.checkNotNullExpressionValue(mobileNetworkDownloadTips, "getString(R.string.mobil…ork_download_common_tips)");
                    tips = String.format(mobileNetworkDownloadTips, Arrays.copyOf(new Object[]{language.languageString}, 1));
                } else {
                    String mobileNetworkUpdateTips = m_2.getString(R.string.mobile_network_update_common_tips);
                    Intrinsics.checkNotNullExpressionValue(mobileNetworkUpdateTips, "getString(R.string.mobil…twork_update_common_tips)");
                    tips = String.format(mobileNetworkUpdateTips, Arrays.copyOf(new Object[]{language.languageString}, 1));
                }
            } else { // environment file size confirmed
                if (!hasInstalled) { // installation environment
                    String mobileNetworkDownloadTips = m_2.getString(R.string.mobile_network_download_format_tips);
                    Intrinsics.checkNotNullExpressionValue(mobileNetworkDownloadTips, "getString(R.string.mobil…ork_download_format_tips)");
                    Object[] objArr = new Object[2];
                    objArr[0] = language.languageString;
                    // Converts bytes to megabytes as a double; for example 52428800 bytes becomes
                    // 50.0.
                    objArr[1] = (fileSize * 1.0) / (1024 * 1024); // M
                    tips = String.format(mobileNetworkDownloadTips, Arrays.copyOf(objArr, 2));
                } else {
                    String mobileNetworkUpdateTips = m_2.getString(R.string.mobile_network_update_format_tips);
                    Intrinsics.checkNotNullExpressionValue(mobileNetworkUpdateTips, "getString(R.string.mobil…twork_update_format_tips)");
                    Object[] objArr = new Object[2];
                    objArr[0] = language.languageString;
                    objArr[1] = (fileSize * 1.0) / (1024 * 1024); // M
                    tips = String.format(mobileNetworkUpdateTips, Arrays.copyOf(objArr, 2));
                }
            }

            Intrinsics.checkNotNullExpressionValue(tips, "java.lang.String.format(this, *args)");

            // An installed environment with envChecked set skips the dialog, and HAS_INSTALLED is
            // reported so the listener compiles immediately.
            if (hasInstalled && envChecked) {
                installListener.onSucceed(language, InstallStatus.HAS_INSTALLED);
            } else {
                // The dialog is built inside the posted runnable rather than inline. The runnable
                // takes every install parameter so the dialog's listener can call the install
                // later.
                ThreadUtils.postDelayed(new MobileTipRunnable(activity, tips, hasInstalled, installListener, language, dialogCallback, forceInstall), 0);
            }
        } else {
            // No warning is needed, so the install begins with the same arguments the dialog would
            // have used.
            installEnv(dialogCallback, installListener, language, hasInstalled, forceInstall);
        }
    }

    public static void compileProject(LoadingCallback dialogCallback,
                                      Project codeProject,
                                      CompileResultReporter resultArtist) {
        Intrinsics.checkNotNullParameter(codeProject, "codeProject");
        // The project builds its own task with the reporter attached, then follows the normal
        // ready-or-install path.
        prepareAndCompile(dialogCallback, codeProject.createTask(resultArtist));
    }

    /**
     * Compile result callback that restores the loading dialog and forwards results to the wrapped listener.
     */
    public static final class ProjectCompileCallback extends NoOpCompileListener {
        /**
         * May be null when the task's original converter was not an EnvListener; every forward
         * below checks for that.
         */
        public final EnvListener<CCompileTask> callback;
        public final LoadingCallback dialog;

        public ProjectCompileCallback(EnvListener<CCompileTask> callback,
                                      LoadingCallback dialog) {
            this.callback = callback;
            this.dialog = dialog;
        }

        @Override
        public void onAdded(CompileTask task) {
            // The cast throws ClassCastException for any task other than CCompileTask, which is
            // the only kind startCompile pairs with this wrapper, for C.
            CCompileTask compileTaskBean = (CCompileTask) task;
            Intrinsics.checkNotNullParameter(compileTaskBean, "compileTaskBean");
            if (this.dialog != null) {
                // Both adding and removing a task put the loading UI back into dialog mode before
                // the wrapped listener is told.
                this.dialog.showLoadingUi(LoadingUiType.DIALOG_TYPE);
            }

            if (this.callback != null) {
                this.callback.onAdded(compileTaskBean);
            }
        }

        @Override
        public void onRemoved(CompileTask task) {
            CCompileTask compileTaskBean = (CCompileTask) task;
            Intrinsics.checkNotNullParameter(compileTaskBean, "compileTaskBean");
            if (this.dialog != null) {
                this.dialog.showLoadingUi(LoadingUiType.DIALOG_TYPE);
            }

            if (this.callback != null) {
                this.callback.onRemoved(compileTaskBean);
            }
        }

        @Override
        public void onChanged(Object t) {
            // Both onChanged overloads go through notifyInterpret, so they forward the same way.
            notifyInterpret((CCompileTask) t);
        }

        /*
         * Notifies the wrapped listener of a changed task.
         */
        public void notifyInterpret(CCompileTask compileInterpretTaskBean) {
            Intrinsics.checkNotNullParameter(compileInterpretTaskBean, "compileInterpretTaskBean");
            if (this.callback != null) {
                this.callback.onChanged(compileInterpretTaskBean);
            }
        }

        @Override
        public void onChanged(CompileTask t) {
            notifyInterpret((CCompileTask) t);
        }
    }

    /**
     * Used by startCompile for C++. It has the same dialog-then-forward behaviour as
     * ProjectCompileCallback, with CppCompileTask casts that throw for other task types.
     */
    public static final class FileCompileCallback extends NoOpCompileListener {
        public final EnvListener<CppCompileTask> callback;
        public final LoadingCallback dialog;

        public FileCompileCallback(EnvListener<CppCompileTask> callback,
                                   LoadingCallback dialog) {
            this.callback = callback;
            this.dialog = dialog;
        }

        @Override
        public void onAdded(CompileTask task) {
            CppCompileTask compileTaskBean = (CppCompileTask) task;
            Intrinsics.checkNotNullParameter(compileTaskBean, "compileTaskBean");
            if (this.dialog != null) {
                this.dialog.showLoadingUi(LoadingUiType.DIALOG_TYPE);
            }

            if (this.callback != null) {
                this.callback.onAdded(compileTaskBean);
            }
        }

        @Override
        public void onRemoved(CompileTask task) {
            CppCompileTask compileTaskBean = (CppCompileTask) task;
            Intrinsics.checkNotNullParameter(compileTaskBean, "compileTaskBean");
            if (this.dialog != null) {
                this.dialog.showLoadingUi(LoadingUiType.DIALOG_TYPE);
            }

            if (this.callback != null) {
                this.callback.onRemoved(compileTaskBean);
            }
        }

        /*
         * Notifies the wrapped listener of a changed task.
         */
        public void notifyInterpret(CppCompileTask compileInterpretTaskBean) {
            Intrinsics.checkNotNullParameter(compileInterpretTaskBean, "compileInterpretTaskBean");
            if (this.callback != null) {
                this.callback.onChanged(compileInterpretTaskBean);
            }
        }

        @Override
        public void onChanged(Object t) {
            notifyInterpret((CppCompileTask) t);
        }

        @Override
        public void onChanged(CompileTask t) {
            notifyInterpret((CppCompileTask) t);
        }
    }

    /**
     * Used by startCompile for Java. It has the same dialog-then-forward behaviour as
     * ProjectCompileCallback, with CompileOnlyTask casts.
     */
    public static final class InterpretCompileCallback extends NoOpCompileListener {
        public final EnvListener<CompileOnlyTask> callback;
        public final LoadingCallback dialog;

        public InterpretCompileCallback(EnvListener<CompileOnlyTask> callback,
                                        LoadingCallback dialog) {
            this.callback = callback;
            this.dialog = dialog;
        }

        @Override
        public void onAdded(CompileTask task) {
            CompileOnlyTask compileTaskBean = (CompileOnlyTask) task;
            Intrinsics.checkNotNullParameter(compileTaskBean, "compileTaskBean");
            if (this.dialog != null) {
                this.dialog.showLoadingUi(LoadingUiType.DIALOG_TYPE);
            }

            if (this.callback != null) {
                this.callback.onAdded(compileTaskBean);
            }
        }

        @Override
        public void onRemoved(CompileTask task) {
            CompileOnlyTask compileTaskBean = (CompileOnlyTask) task;
            Intrinsics.checkNotNullParameter(compileTaskBean, "compileTaskBean");
            if (this.dialog != null) {
                this.dialog.showLoadingUi(LoadingUiType.DIALOG_TYPE);
            }

            if (this.callback != null) {
                this.callback.onRemoved(compileTaskBean);
            }
        }

        @Override
        public void onChanged(Object t) {
            notifyInterpret((CompileOnlyTask) t);
        }

        @Override
        public void onChanged(CompileTask t) {
            notifyInterpret((CompileOnlyTask) t);
        }

        /*
         * Notifies the wrapped listener of a changed task.
         */
        public void notifyInterpret(CompileOnlyTask compileInterpretTaskBean) {
            Intrinsics.checkNotNullParameter(compileInterpretTaskBean, "compileInterpretTaskBean");
            if (this.callback != null) {
                this.callback.onChanged(compileInterpretTaskBean);
            }
        }
    }

    /**
     * Used by startCompile for Python. It never touches the loading UI and only forwards
     * attachTask, describeResult and onChanged to an optional delegate.
     */
    public static final class InterpretProgressCallback extends LoggingTaskListener<InterpretTaskBean> {
        public final ResultCallback<InterpretTaskBean> delegate;

        public InterpretProgressCallback(ResultCallback<InterpretTaskBean> delegate) {
            this.delegate = delegate;
        }

        @Override
        public void attachTask(CompileInterpretTask interpretTaskBean) {
            InterpretTaskBean task = (InterpretTaskBean) interpretTaskBean;
            Intrinsics.checkNotNullParameter(task, "interpretTaskBean");
            if (this.delegate != null) {
                this.delegate.attachTask(task);
            }
        }

        @Override
        public String describeResult(InterpretTaskBean interpretTaskBean) {
            String describeResult;
            if (this.delegate != null && (describeResult = this.delegate.describeResult(interpretTaskBean)) != null) {
                return describeResult;
            }
            // Returns an empty string when there is no delegate or the delegate returns null, so
            // callers never get null.
            return "";
        }

        @Override
        public void onChanged(InterpretTaskBean t) {
            Intrinsics.checkNotNullParameter(t, "compileInterpretTaskBean");
            // The base LoggingTaskListener handling runs before the delegate sees the change.
            super.onChanged(t);
            if (this.delegate != null) {
                this.delegate.onChanged(t);
            }
        }
    }
}
