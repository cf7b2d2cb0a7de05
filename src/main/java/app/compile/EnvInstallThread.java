/*
 * Runs one environment install off the caller's thread and logs how long it took since the
 * request. Each empty block waits until no other thread holds the manager's lock, once before the
 * install and once before the log.
 */
package app.compile;

import app.config.Logger;

public final class EnvInstallThread extends Thread {
    public final Language language;
    public final BasicCompilerInterpreter env;
    public final boolean reinstall;
    public final CompilerInterpreterManager.CallbackRelay callback;
    public final long startTime;
    public final CompilerInterpreterManager manager;

    @Override
    public final void run() {
        // Waits until the manager releases its lock before installing
        synchronized (manager) {
        }
        // Progress and result events are reported through the CallbackRelay.
        env.install(manager.application, reinstall, callback);

        synchronized (manager) {
        }
        // Measured from the time captured by the caller, not from thread start.
        long costTime = System.currentTimeMillis() - startTime;
        Logger.log("CompilerInterpreterManager", "installSingleCompileEnv finished with: language = [" + language + "], costTime = [" + costTime + "]");
    }

    public EnvInstallThread(CompilerInterpreterManager manager, BasicCompilerInterpreter env, boolean reinstall, CompilerInterpreterManager.CallbackRelay callback, long startTime, Language language) {
        this.manager = manager;
        this.env = env;
        this.reinstall = reinstall;
        this.callback = callback;
        this.startTime = startTime;
        this.language = language;
    }
}
