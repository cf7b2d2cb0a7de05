package util;

/** This process's name (the main process or one of the app's named processes), once found by LaunchScheduler. */
public final class ProcessUtils {

    public static String processName;

    private ProcessUtils() {
    }
}
