/*
 * Kills the app's own process when run, by passing its own pid to Process.killProcess.
 */
package app.titlebar;

/**
 * 杀死进程
 */
public final class KillProcessTask
implements Runnable {
    @Override
    public final void run() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
