/*
 * Builds and writes Volley log lines. Each line is tagged with the thread id and the first calling
 * class and method outside VolleyLog.
 */
package volley;

import android.util.Log;


import java.util.Locale;

public final class VolleyLog {
    /**
     * Evaluated once at class initialization; it stays mutable afterwards.
     */
    public static boolean DEBUG = Log.isLoggable("Volley", Log.VERBOSE);
    public static final String className;

    public static final class DebugFlag {
        /**
         * Copied when DebugFlag is first initialized, so later changes to VolleyLog.DEBUG do not
         * reach it.
         */
        public static final boolean DEBUG = VolleyLog.DEBUG;
    }

    public static String buildMessage(String format, Object... args) {
        String workString = String.format(Locale.US, format, args);
        StackTraceElement[] trace = new Throwable().fillInStackTrace().getStackTrace();
        String caller = "<unknown>";
        // Walk up the stack, starting two frames up, looking for the first caller outside of VolleyLog.
        for (int i = 2; i < trace.length; i++) {
            // Only frames whose class is exactly VolleyLog are skipped; a nested class name such
            // as "VolleyLog$DebugFlag" does not match.
            if (trace[i].getClassName().equals(className)) {
                continue;
            }
            String clazzName = trace[i].getClassName();
            clazzName = clazzName.substring(clazzName.lastIndexOf('.') + 1);
            // Example: "com.android.volley.Foo$Inner" becomes "Foo$Inner" and then "Inner".
            clazzName = clazzName.substring(clazzName.lastIndexOf('$') + 1);
            caller = new StringBuilder(clazzName).append(".").append(trace[i].getMethodName()).toString();
            break;
        }
        // Example: thread 12, caller "NetworkDispatcher.processRequest", text "x" gives "[12]
        // NetworkDispatcher.processRequest: x".
        return String.format(
                Locale.US,
                "[%d] %s: %s",
                Thread.currentThread().getId(),
                caller,
                workString);
    }

    public static void logVerbose(String format, Object... args) {
        if (DEBUG) {
            Log.v("Volley", buildMessage(format, args));
        }
    }

    static {
        // Gives the frame filter in buildMessage the fully qualified class name.
        className = VolleyLog.class.getName();
    }

    public VolleyLog() {
        throw null;
    }
}
