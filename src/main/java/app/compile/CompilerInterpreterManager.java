/*
 * Keeps per-language compiler and interpreter environments and drives their installation.
 * Environments live in envs keyed by Language. needsUpdate and isReady read an entry's install
 * state, and installSingleCompileEnv2 starts a background thread that installs one entry. Install
 * events pass through CallbackRelay, which sends success, start and failure to the listeners in
 * installDispatcher and then to the caller's listener. The shared instance is reached through
 * Holder.INSTANCE.
 */
package app.compile;

import android.app.Application;

import com.tencent.mmkv.MMKV;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import compiler.clang.NativeToolchain;
import javacompiler.task.JavaCompiler;
import app.config.Logger;
import app.installer.ForwardingInstallListener;
import app.codetemplate.ActionDispatcher;
import app.zalnozo.PythonInterpreter;
import util.FileUtils;
import util.ListenerList;

public final class CompilerInterpreterManager {

    public LanguageInfo provider;
    public Application application;
    public File rootDir;
    public File originDataDir;

    public NativeToolchain clangToolchain;
    public NativeToolchain clangPlusPlusToolchain;
    public JavaCompiler javaCompiler;

    /**
     * Raw map from Language to environment; lookups cast values to BasicCompilerInterpreter, so a
     * value of any other type fails with a ClassCastException.
     */
    public final LinkedHashMap envs = new LinkedHashMap();
    public final ArrayList<EnvListener<CompileTask<?>>> pendingEnvs = new ArrayList<>();

    public PythonInterpreter pythonInterpreter;

    public volatile boolean initialized;

    public final ListenerList<ResultCallback<?>> progressDispatcher = new ListenerList<>(false);
    public final ListenerList<CompileListener> installDispatcher = new ListenerList<>(false);
    public final ListenerList<CompileCallback> statusDispatcher = new ListenerList<>(false);

    public CompilerInterpreterManager() {
    }

    /**
     * Returns true only for a registered, installed environment whose compiler is out of date;
     * unregistered or uninstalled languages give false. The compiler pair comes from the provider
     * of the shared instance, which need not be this one.
     */
    public final boolean needsUpdate(Language language) {
        BasicCompilerInterpreter env = (BasicCompilerInterpreter) envs.get(language);
        if (env != null) {
            boolean needUpdate;
            if (env.isInstalled()) {
                CompilerInterpreterManager manager = Holder.INSTANCE;
                DoubleIntMap info = manager.provider.createCompiler(env.getLanguage());
                // Without a non-empty compiler file in the pair, the first stored update flag
                // decides.
                if (!FileUtils.isNonEmptyFile(info == null ? null : (File) info.second)) {
                    needUpdate = env.needUpdateFlags[0];
                } else {
                    // Compares the installed compiler file version with the available one
                    MMKV mmkv = env.kvStore;
                    int installedVersion = mmkv == null ? -1 : mmkv.getInt("installed_compiler_file_version", -1);
                    DoubleIntMap latest = manager.provider.createCompiler(env.getLanguage());
                    // Example: stored version 3 and available version 4 gives true; a missing
                    // stored version reads as -1, so any non-negative available version counts as
                    // newer.
                    needUpdate = (latest != null ? latest.size : -1) > installedVersion;
                }
            } else {
                needUpdate = false;
            }
            if (needUpdate) {
                return true;
            }
        }
        return false;
    }

    /**
     * Wraps a caller's listener so the global listeners see install events too; delegate may be
     * null, and then only the dispatcher is notified.
     */
    public final class CallbackRelay implements CompileListener {
        public final CompileListener delegate;

        public CallbackRelay(CompileListener env) {
            this.delegate = env;
        }

        @Override
        public final void onSucceed(Language language, InstallStatus env) {
            // Global listeners run before the delegate, through ResultDispatch kind 0.
            CompilerInterpreterManager.this.installDispatcher.dispatch(new ResultDispatch(0, language, env));
            CompileListener listener = this.delegate;
            if (listener != null) {
                listener.onSucceed(language, env);
            }

        }

        @Override
        public final void onStart(Language language) {
            CompilerInterpreterManager.this.installDispatcher.dispatch(l -> l.onStart(language));
            CompileListener listener = this.delegate;
            if (listener != null) {
                listener.onStart(language);
            }

        }

        /**
         * Progress goes only to the delegate, never to installDispatcher.
         */
        @Override
        public final void onProgress(Language language, long current, long total) {
            CompileListener listener = this.delegate;
            if (listener != null) {
                listener.onProgress(language, current, total);
            }

        }

        /**
         * Cancellation is likewise not broadcast to installDispatcher.
         */
        @Override
        public final void onCancel(Language language) {
            CompileListener listener = this.delegate;
            if (listener != null) {
                listener.onCancel(language);
            }

        }

        @Override
        public final void onFailed(Language language, InstallStatus env, Throwable error) {
            CompilerInterpreterManager.this.installDispatcher.dispatch(new ErrorDispatch(language, env, error));
            CompileListener listener = this.delegate;
            if (listener != null) {
                listener.onFailed(language, env, error);
            }

        }
    }

    /**
     * Looks up the language's environment now and installs it on a new EnvInstallThread, so the
     * call returns before installation ends. The start time is taken here so the logged cost also
     * covers thread start-up and lock waits.
     */
    public final void installSingleCompileEnv2(Language language, boolean reinstall, ForwardingInstallListener envInstallCallback) {
        long startTime = System.currentTimeMillis();
        Logger.log("CompilerInterpreterManager", "installSingleCompileEnv() called with: language = [" + language + "], envInstallCallback = [" + envInstallCallback + "]");
        CallbackRelay callback = new CallbackRelay(envInstallCallback);
        new EnvInstallThread(this, (BasicCompilerInterpreter) this.envs.get(language), reinstall, callback, startTime, language).start();
    }

    /**
     * False for a language with no registered environment.
     */
    public final boolean isReady(Language installed) {
        BasicCompilerInterpreter env = (BasicCompilerInterpreter) this.envs.get(installed);
        return env == null ? false : env.isInstalled();
    }

    /**
     * Lazy-holder singleton: the instance is created when Holder is first initialised.
     */
    public static final class Holder {
        public static final CompilerInterpreterManager INSTANCE = new CompilerInterpreterManager();
    }
}
