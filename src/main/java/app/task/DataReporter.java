/*
 * Gates exception reporting: while enabled is true, reportException queues a type-0 ReportTask,
 * which looks up platformName in the platforms registry, preset with one no-op entry.
 */
package app.task;

import java.util.HashMap;

import util.BackgroundExecutor;

public final class DataReporter {
    public static final HashMap<String, ReportPlatform> platforms = new HashMap<>();
    //是否启用，默认不启用
    public static volatile boolean enabled = false;

    public static String platformName;

    public static final HashMap<String, String> tags = new HashMap<>();

    static {
        platforms.put("UMeng", NoOpReportPlatform.instance);
    }

    public static void reportException(Throwable th) {
        if (!enabled) {
            return;
        }
        BackgroundExecutor.execute(new ReportTask(0, th));
    }
}
