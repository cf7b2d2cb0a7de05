/*
 * Shows centered toasts from any thread using the static appContext, which must be assigned before
 * use; calls made off the main thread are posted to the main thread.
 */
package util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import c9.m_2;

import app.config.Logger;

/**
 * tell user important message
 */
public final class ToastUtils {

    public static Context appContext;

    /**
     * the basic method, used to print toast
     *
     * @param duration 0: LENGTH_SHORT; 1: LENGTH_LONG
     * @param msg      the msg to show
     */
    public static void showToast(int duration, final String msg) {
        // A null context or an empty message only logs a warning and shows nothing.
        if (null == appContext || TextUtils.isEmpty(msg)) {
            Logger.warn("ToastUtils", "showToast method: argument context or msg is null!"
                + " Are you invoke init method rightly?", true);
            return;
        }

        if (ThreadUtils.isMainThread()) {
            // duration is passed straight to Toast, so it takes Toast.LENGTH_SHORT or
            // Toast.LENGTH_LONG.
            Toast toast = Toast.makeText(appContext, msg, duration);
            toast.setText(msg);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            ThreadUtils.postDelayed(new ShowToastTask(msg, duration), 0);
        }
    }

    public static void showToastResId(int textId) {
        // Resolves the string resource through m_2 and shows it for the short duration.
        showToast(Toast.LENGTH_SHORT, m_2.getString(textId));
    }

}
