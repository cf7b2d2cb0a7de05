/*
 * Kotlin callback, given a Throwable, that decides whether to end the current process. It looks
 * for a running app process named ProcessNames.programRunProcess. If none is found, it shuts down
 * the DexRunServer's executor and kills its own process. It returns Unit on every path.
 */
package app.console;

import android.app.ActivityManager;

import kotlin.jvm.internal.Intrinsics;

import com.pelvimex.vide_terminal.java.DexRunServer;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;

import exec.ExecutorHolder;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import terminal.ui.ProcessNames;

import util.ClipboardUtil;

public final class ProcessKiller implements Function1<Throwable, Unit> {

    public final DexRunServer server;

    public ProcessKiller(DexRunServer server) {
        this.server = server;
    }

    @Override
    public final Unit invoke(Throwable obj) {
        Throwable th = obj;
        Intrinsics.checkNotNullParameter(th, "it");
        String str = ProcessNames.programRunProcess;
        boolean z = false;
        // A null process list counts as not found, so the process is killed.
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ClipboardUtil.getActivityManager().getRunningAppProcesses();
        if (runningAppProcesses != null) {
            String str2 = ProcessNames.programRunProcess;
            Iterator<ActivityManager.RunningAppProcessInfo> it = runningAppProcesses.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                if (Intrinsics.areEqual(it.next().processName, str2)) {
                    z = true;
                    break;
                }
            }
        }
        if (!z) {
            DexRunServer server = this.server;
            ExecutorHolder taskRunner = server.runner;
            // shutdownNow interrupts the running tasks first, but only when an executor exists and
            // is not already shut down.
            if (taskRunner != null && !((ExecutorService) taskRunner.executor).isShutdown()) {
                ((ExecutorService) taskRunner.executor).shutdownNow();
            }
            // Ends the process this code runs in, so nothing after this call runs.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        return Unit.INSTANCE;
    }
}
