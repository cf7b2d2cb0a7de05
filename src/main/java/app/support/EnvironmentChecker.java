package app.support;

import android.content.Context;
import android.widget.Toast;

import com.prinovik.pycoding.R;

import security.RootTest;

/**
 * Checks the environment a page runs in before it opens: no hooking framework loaded, a device
 * without root, and the app's own package. A failed check can show its reason as a toast.
 */
public final class EnvironmentChecker {

    private static final String[] HOOK_CLASSES = {
            "de.robv.android.xposed.XposedBridge",
            "de.robv.android.xposed.XposedHelpers",
            "com.saurik.substrate.MS"
    };

    /** The package the app is built as; set by {@link #prepare}. */
    private static volatile String expectedPackage;

    private EnvironmentChecker() {
    }

    /** True when a hooking framework is loaded in this process. */
    public static boolean isBlocked(Context context, boolean showTips) {
        for (String name : HOOK_CLASSES) {
            try {
                Class.forName(name, false, EnvironmentChecker.class.getClassLoader());
                tip(context, showTips, R.string.environment_blocked_tips);
                return true;
            } catch (ClassNotFoundException e) {
                // not loaded
            }
        }
        return false;
    }

    /** Records the package the app is built as, which {@link #isVerified} compares against. */
    public static void prepare(Context context, boolean showTips) {
        if (expectedPackage == null) {
            expectedPackage = R.class.getPackage().getName();
        }
    }

    /** True on a rooted device. */
    public static boolean isRejected(Context context, boolean showTips) {
        if (RootTest.passed()) {
            return false;
        }
        tip(context, showTips, R.string.environment_rooted_tips);
        return true;
    }

    /** True when the running package is the one the app is built as. */
    public static boolean isVerified(Context context, boolean showTips) {
        prepare(context, showTips);
        if (expectedPackage.equals(context.getPackageName())) {
            return true;
        }
        tip(context, showTips, R.string.environment_unverified_tips);
        return false;
    }

    private static void tip(Context context, boolean showTips, int resId) {
        if (showTips) {
            Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
        }
    }
}
