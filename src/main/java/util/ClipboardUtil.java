package util;

import android.app.ActivityManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Vibrator;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * The app's system services, taken from appContext (set at start-up); packageManager and vibrator
 * are fetched once by their users under this class's lock. Also shows and hides the soft keyboard
 * for a view.
 */
public final class ClipboardUtil {

    public static Context appContext;
    public static PackageManager packageManager;
    public static Vibrator vibrator;

    private ClipboardUtil() {
    }

    public static ClipboardManager getClipboardManager() {
        return appContext == null ? null : (ClipboardManager) appContext.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public static ActivityManager getActivityManager() {
        return (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
    }

    private static InputMethodManager inputMethodManager(View view) {
        return (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /** Focuses the view and shows the soft keyboard for it. */
    public static void showSoftInput(View view) {
        InputMethodManager imm = inputMethodManager(view);
        if (imm != null) {
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoftInput(View view) {
        InputMethodManager imm = inputMethodManager(view);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
