package app.config;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The app's log facade over android.util.Log. Each call takes a tag and a message (or a throwable,
 * logged under {@link #TAG}). The three-argument forms take a flag that also logs the call site's
 * stack trace, so a misuse can be found from the log. An instance is handed to parts that take a
 * logger object (the toolchains get {@link #instance} when debug logging is on).
 */
public class Logger {

    public static final String TAG = "Logger";

    public static final Logger instance = new Logger();

    /** While false, debug and verbose lines are left out. */
    public static boolean debug = true;

    public Logger() {
    }

    /** Writes one line at the priority; with withTrace the call site's stack trace is appended. */
    public static void log(int priority, String tag, String msg, boolean withTrace, Throwable tr) {
        if (!debug && priority <= Log.DEBUG) {
            return;
        }
        if (tr == null && withTrace) {
            tr = new Throwable("call site");
        }
        String text = msg == null ? "null" : msg;
        if (tr != null) {
            text = text + '\n' + Log.getStackTraceString(tr);
        }
        Log.println(priority, tag == null ? TAG : tag, text);
    }

    public static void log(String tag, String msg) {
        log(Log.DEBUG, tag, msg, false, null);
    }

    public static void log(String tag, String msg, boolean withTrace) {
        log(Log.DEBUG, tag, msg, withTrace, null);
    }

    public static void verbose(String tag, String msg) {
        log(Log.VERBOSE, tag, msg, false, null);
    }

    public static void debug(String tag, String msg) {
        log(Log.DEBUG, tag, msg, false, null);
    }

    public static void d(String tag, String msg) {
        log(Log.DEBUG, tag, msg, false, null);
    }

    public static void logDebug(String tag, String msg) {
        log(Log.DEBUG, tag, msg, false, null);
    }

    /** Detail of a step that went through (a response read, a file loaded). */
    public static void E(String tag, String msg) {
        log(Log.DEBUG, tag, msg, false, null);
    }

    public static void info(String tag, String msg) {
        log(Log.INFO, tag, msg, false, null);
    }

    public static void i(String tag, String msg) {
        log(Log.INFO, tag, msg, false, null);
    }

    public static void I(String tag, String msg) {
        log(Log.INFO, tag, msg, false, null);
    }

    public static void logInfo(String tag, String msg) {
        log(Log.INFO, tag, msg, false, null);
    }

    public static void warn(String tag, String msg) {
        log(Log.WARN, tag, msg, false, null);
    }

    public static void warn(String tag, String msg, boolean withTrace) {
        log(Log.WARN, tag, msg, withTrace, null);
    }

    public static void w(String tag, String msg) {
        log(Log.WARN, tag, msg, false, null);
    }

    public static void w(String tag, String msg, boolean withTrace) {
        log(Log.WARN, tag, msg, withTrace, null);
    }

    public static void warning(String tag, String msg) {
        log(Log.WARN, tag, msg, false, null);
    }

    public static void logWarning(String tag, String msg) {
        log(Log.WARN, tag, msg, false, null);
    }

    /** A wrong argument: logged as an error, with the caller's stack trace when fail is set. */
    public static void warnOrFail(String tag, String msg, boolean fail) {
        log(fail ? Log.ERROR : Log.WARN, tag, msg, fail, null);
    }

    public static void error(String tag, String msg) {
        log(Log.ERROR, tag, msg, false, null);
    }

    public static void error(String tag, String msg, Throwable tr) {
        log(Log.ERROR, tag, msg, false, tr);
    }

    public static void error(Throwable tr) {
        log(Log.ERROR, TAG, String.valueOf(tr), false, tr);
    }

    public static void e(String tag, String msg) {
        log(Log.ERROR, tag, msg, false, null);
    }

    public static void e(String tag, String msg, Throwable tr) {
        log(Log.ERROR, tag, msg, false, tr);
    }

    public static void e(Throwable tr) {
        log(Log.ERROR, TAG, String.valueOf(tr), false, tr);
    }

    public static void exception(String tag, String msg, Throwable tr) {
        log(Log.ERROR, tag, msg, false, tr);
    }

    public static void exception(Throwable tr) {
        log(Log.ERROR, TAG, String.valueOf(tr), false, tr);
    }

    public static void logError(Throwable tr) {
        log(Log.ERROR, TAG, String.valueOf(tr), false, tr);
    }

    public static void logException(Throwable tr) {
        log(Log.ERROR, TAG, String.valueOf(tr), false, tr);
    }

    public static void logThrowable(Throwable tr) {
        log(Log.ERROR, TAG, String.valueOf(tr), false, tr);
    }

    public static void reportError(Throwable tr) {
        log(Log.ERROR, TAG, String.valueOf(tr), false, tr);
    }

    /** Prints the throwable to the log and to standard error (also seen by a process's own console). */
    public static void printError(Throwable tr) {
        log(Log.ERROR, TAG, String.valueOf(tr), false, tr);
        if (tr != null) {
            tr.printStackTrace();
        }
    }

    public static void printException(Throwable tr) {
        printError(tr);
    }

    public static void printThrowable(Throwable tr) {
        printError(tr);
    }

    /** Calendar fields of a time in milliseconds, in the device's time zone (month 1..12). */
    private static Calendar calendarOf(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        return calendar;
    }

    public static int getYear(long timeMillis) {
        return calendarOf(timeMillis).get(Calendar.YEAR);
    }

    public static int getMonth(long timeMillis) {
        return calendarOf(timeMillis).get(Calendar.MONTH) + 1;
    }

    public static int getDay(long timeMillis) {
        return calendarOf(timeMillis).get(Calendar.DAY_OF_MONTH);
    }

    /** "yyyy-MM-dd HH:mm". */
    public static String formatDateTime(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(timeMillis));
    }

    /** Two digits with a leading zero below 10 (5 gives "05"); other values as they are. */
    public static String padTwoDigits(int value) {
        return value >= 0 && value < 10 ? "0" + value : String.valueOf(value);
    }
}
