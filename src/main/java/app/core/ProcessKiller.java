/*
 * Runnable whose type 0 kills the process it runs in by passing its own pid to
 * Process.killProcess; any other type returns without effect.
 */
package app.core;

import android.os.Process;

public final class ProcessKiller implements Runnable {

    public final int type;

    public ProcessKiller(int type) {
        this.type = type;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                Process.killProcess(Process.myPid());
                return;
            default:
                return;
        }
    }
}
