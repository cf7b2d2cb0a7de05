/*
 * Groups launch tasks by startup stage and runs a stage's tasks in the current process when their
 * process type fits. Tasks go through register into per-stage lists that the static initializer
 * creates for every LaunchStage. Later, runWorkTimeTasks2 resolves the current process name,
 * caches it in ProcessUtils.processName, and compares it with the name processNames gives for each
 * task's ProcessType. Tasks must be registered before their stage runs, because tasks added later
 * are not replayed. Loading the class reads BasicApplication.instance, so that instance has to be
 * set first.
 */
package app.launch;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import kotlin.jvm.internal.Intrinsics;

import app.core2.BasicApplication;

import kotlin.Pair;

import kotlin.collections.MapsKt;

import util.ProcessUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import app.config.Logger;

public final class LaunchScheduler {

    /**
     * Maps each LaunchStage to the list of tasks registered for it, kept in registration order.
     * Access to the map is not synchronized.
     */
    public static final HashMap tasksByStage = new HashMap();

    static {
        String packageName = BasicApplication.instance.getPackageName();
        // Each secondary process name is the package name plus a colon suffix, e.g. package
        // "org.sample" gives "org.sample:web". MAIN uses the bare package name.
        String webProcess = Intrinsics.stringPlus(packageName, ":web");
        String jlspProcess = Intrinsics.stringPlus(packageName, ":jlsp");
        String programRunProcess = Intrinsics.stringPlus(packageName, ":program_run");
        String jrunProcess = Intrinsics.stringPlus(packageName, ":jrun");
        String pgrProcess = Intrinsics.stringPlus(packageName, ":pgr");
        Pair[] pairs = new Pair[]{
                new Pair<>(ProcessType.MAIN, packageName),
                new Pair<>(ProcessType.WEB, webProcess),
                new Pair<>(ProcessType.JLSP, jlspProcess),
                new Pair<>(ProcessType.PROGRAM_RUN, programRunProcess),
                new Pair<>(ProcessType.JRUN, jrunProcess),
                new Pair<>(ProcessType.PGR, pgrProcess)
        };
        // ProcessType.ALL gets no entry, so a lookup for it yields null. runWorkTimeTasks2 checks
        // for ALL before it looks anything up.
        processNames = MapsKt.mapOf(pairs);
        Executors.newSingleThreadExecutor();
        // A list is created for every stage here, so a null list is only seen for a null stage.
        for (LaunchStage stage : LaunchStage.values()) {
            tasksByStage.put(stage, new ArrayList());
        }
    }

    /**
     * Appends the task to its stage's list. A task whose getStage returns null finds no list and
     * is dropped without notice. Duplicates are kept, and each registration runs once.
     */
    public static void register(LaunchTask launchTask) {
        List list = (List) tasksByStage.get(launchTask.getStage());
        if (list != null) {
            list.add(launchTask);
        }
    }

    /**
     * Expected full process name for each specific ProcessType, filled in by the static
     * initializer.
     */
    public static final Map<ProcessType, String> processNames;

    // Runs the tasks registered for the stage whose process type is ALL or matches the current process.
    public static void runWorkTimeTasks2(Application application, LaunchStage launchStage) {
        String processName = null;
        // The name is looked up once and then cached. The fallbacks are tried in order:
        // Application.getProcessName on API 28 and above, then ActivityThread.currentProcessName
        // through reflection, then the ActivityManager process list. Each attempt overwrites the
        // cache, so if every attempt fails the cache holds null and the next call repeats the
        // whole lookup.
        if (TextUtils.isEmpty(ProcessUtils.processName)) {
            String processName2 =  (Build.VERSION.SDK_INT >= 28 ? Application.getProcessName() : null);
            ProcessUtils.processName = processName2;
            if (TextUtils.isEmpty(ProcessUtils.processName)) {
                String reflectedName;
                try {
                    Method declaredMethod = Class.forName("android.app.ActivityThread", false,
                            Application.class.getClassLoader()).getDeclaredMethod("currentProcessName");
                    declaredMethod.setAccessible(true);
                    Object result = declaredMethod.invoke(null);
                    reflectedName = result instanceof String ? (String) result : null;
                } catch (Throwable e) {
                    e.printStackTrace();
                    reflectedName = null;
                }
                ProcessUtils.processName = reflectedName;
                if (TextUtils.isEmpty(ProcessUtils.processName)) {
                    Context context = application;
                    if (context != null) {
                        // Looks for the entry whose pid equals this process's pid. With no match,
                        // a null application or no ActivityManager, processName stays null.
                        int myPid = Process.myPid();
                        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager == null ? null : activityManager.getRunningAppProcesses();
                        if (runningAppProcesses != null) {
                            for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses) {
                                if (processInfo.pid == myPid) {
                                    processName = processInfo.processName;

                                    break;
                                }
                            }
                        }
                    }

                    ProcessUtils.processName = processName;
                    processName = ProcessUtils.processName;
                } else {
                    processName = ProcessUtils.processName;
                }
            } else {
                processName = ProcessUtils.processName;
            }
        } else {
            processName = ProcessUtils.processName;
        }
        Logger.info("LaunchFrame", "runWorkTimeTasks() called with: app = " + application + ", workTime=" + launchStage + ", processName = " + processName);
        List<LaunchTask> list = (List<LaunchTask>) tasksByStage.get(launchStage);
        if (list != null) {
            for (LaunchTask task : list) {
                Map processName1 = processNames;
                ProcessType processType =  task.getProcessType();
                // ALL tasks always run. Other tasks run only when their mapped name equals the
                // resolved one, e.g. a WEB task runs only in "<package>:web". If the name could
                // not be resolved, only ALL tasks run. Tasks execute synchronously on the calling
                // thread in registration order.
                if (processType == ProcessType.ALL || Intrinsics.areEqual(processName1.get(processType), processName)) {
                    task.exec2(application);
                }

            }
        }
    }
}
