/*
 * Helpers for the main thread, built on the main Looper and one shared Handler, plus a URL check
 * whose compiled regex is cached in a WeakHashMap keyed by the pattern text.
 */
package util;

import android.os.Handler;
import android.os.Looper;

import java.util.WeakHashMap;
import java.util.regex.Pattern;

import app.config.Logger;

/**
 * help functions
 */
public final class ThreadUtils {

    public static boolean isUrl(String url) {
        if (!allNonNull(url, "^([hH][tT]{2}[pP]://|[hH][tT]{2}[pP][sS]://)(([A-Za-z0-9-#~/]+).)+([A-Za-z0-9/])+$")) {
            return false;
        }
        return getPattern("^([hH][tT]{2}[pP]://|[hH][tT]{2}[pP][sS]://)(([A-Za-z0-9-#~/]+).)+([A-Za-z0-9/])+$")
                .matcher(url).find() ? true:false;
    }
    public static final WeakHashMap<String, Pattern> patternCache = new WeakHashMap<>();

    /**
     * Compiles a regex the first time it is asked for and reuses the compiled Pattern while the
     * cache still holds the entry.
     */
    private static Pattern getPattern(String regex) {
        Pattern p = patternCache.get(regex);
        if (p == null) {
            p = Pattern.compile(regex);
            patternCache.put(regex, p);
        }

        return p;
    }

    /**
     * check source
     *
     * @param objS source
     * @return false is null
     */
    public static boolean allNonNull(Object... objS) {
        // Returns false at the first null, logging it; an empty argument list gives true.
        for (Object s : objS) {
            if (s == null) {
                Logger.info("b0", "Argument can not be null!");
                return false;
            }
        }
        return true;
    }

    /**
     * run the runnable on the main thread, directly if already there
     *
     * @param runnable the task to run
     */
    public static void runOnMainThread(Runnable runnable) {
        // Runs the task directly when already on the main thread. From any other thread it is
        // posted with zero delay, so it runs later and this call returns first.
        if (isMainThread()) {
            runnable.run();
        } else {
            ThreadUtils.postDelayed(runnable, 0);
        }
    }

    public static void checkMainThread() {
        if (!isMainThread()) {
            throw new IllegalStateException("Not in main thread!");
        }
    }

    /**
     * true if main thread
     */
    public static boolean isMainThread() {
        // A thread without a Looper gets null from myLooper, so the comparison is false on such a
        // thread.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * Bound to the main Looper, so every runnable posted through it runs on the main thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void postDelayed(Runnable runnable, long delay) {
        mainHandler.postDelayed(runnable, delay);
    }

}
