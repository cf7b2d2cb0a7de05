package c9;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.core2.BasicApplication;
import app.loading2.LoadFailedType;
import app.task.DataReporter;
import app.task.DispatchRunnable;
import network.ErrorType;
import util.BackgroundExecutor;
import util.ToastUtils;

/**
 * The app's shared helpers as the compiled code calls them: a few checks, resources of the
 * running application, activity start and install, the app's data directories (set once by
 * NecessaryLaunchTask), analytics events and a few stream, archive and clipboard helpers.
 */
public final class m_2 {

    private m_2() {
    }

    // ---------------------------------------------------------------- checks

    /** checkNotNull for an argument that is handed on; gives the argument back. */
    public static <T> T requireNonNull(T argument) {
        if (argument == null) {
            throw new NullPointerException("Argument must not be null");
        }
        return argument;
    }

    /** Drops the stack frames down to the last one of className, so a check reports its caller. */
    public static Throwable sanitizeStackTrace(String className, Throwable throwable) {
        StackTraceElement[] trace = throwable.getStackTrace();
        int last = -1;
        for (int i = 0; i < trace.length; i++) {
            if (className.equals(trace[i].getClassName())) {
                last = i;
            }
        }
        if (last >= 0) {
            StackTraceElement[] rest = new StackTraceElement[trace.length - last - 1];
            System.arraycopy(trace, last + 1, rest, 0, rest.length);
            throwable.setStackTrace(rest);
        }
        return throwable;
    }

    /** A compiler invariant that does not hold. */
    public static void fail(String message) {
        throw new AssertionError(message);
    }

    /** A compiler invariant: fails when the condition is false. */
    public static void check(boolean condition) {
        if (!condition) {
            throw new AssertionError();
        }
    }

    // ---------------------------------------------------------------- the application and its resources

    /** The application context, set by NecessaryLaunchTask. */
    public static Context appContext;

    public static boolean isInitialized() {
        return appContext != null;
    }

    private static Context context() {
        return appContext != null ? appContext : BasicApplication.instance;
    }

    /** A string resource. */
    public static String getString(int resId) {
        return context().getString(resId);
    }

    /** A string resource, its styled text as plain text. */
    public static String getText(int resId) {
        return context().getText(resId).toString();
    }

    /** A colour resource. */
    public static int getColor(int resId) {
        return ContextCompat.getColor(context(), resId);
    }

    /** A drawable resource. */
    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(context(), resId);
    }

    /** A drawable resource with its bounds set to its intrinsic size (for compound drawables). */
    public static Drawable getBoundedDrawable(int resId) {
        Drawable drawable = ContextCompat.getDrawable(context(), resId);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        return drawable;
    }

    /** A dimension resource in pixels (text sizes, radii). */
    public static float getDimension(int resId) {
        return context().getResources().getDimension(resId);
    }

    /** A dimension resource in whole pixels. */
    public static int getDimensionPixelSize(int resId) {
        return context().getResources().getDimensionPixelSize(resId);
    }

    /** Shows the string resource as a short toast and gives its text back. */
    public static String showTip(int resId) {
        String text = getString(resId);
        ToastUtils.showToast(Toast.LENGTH_SHORT, text);
        return text;
    }

    /** Whether the permission is granted to the app. */
    public static boolean isPermissionGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Starts the activity; without an activity context it starts in a new task. False when no
     * activity answers the intent.
     */
    public static boolean startActivity(Context context, Intent intent) {
        if (context == null) {
            context = context();
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            Log.w("m_2", "startActivity failed: " + intent, e);
            return false;
        }
    }

    /** Hides the soft keyboard of a finishing activity. */
    public static void hideSoftInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** Opens the package installer on the APK file, shared through the app's file provider. */
    public static void installApk(Activity activity, String apkPath) {
        Context context = activity != null ? activity : context();
        File apk = new File(apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".camera_provider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(context, intent);
    }

    /** Copies the text to the clipboard; mask bit 4 leaves the label to its default. */
    public static boolean copyToClipboard(Context context, CharSequence text, String label, int mask) {
        if ((mask & 4) != 0 || label == null) {
            label = "text";
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) {
            return false;
        }
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
        return true;
    }

    /** The drawable drawn into a bitmap of the given size. */
    public static Bitmap drawableToBitmap(Drawable drawable, int width, int height, Bitmap.Config config) {
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null && bitmap.getWidth() == width && bitmap.getHeight() == height
                    && (config == null || bitmap.getConfig() == config)) {
                return bitmap;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, config == null ? Bitmap.Config.ARGB_8888 : config);
        android.graphics.Rect old = new android.graphics.Rect(drawable.getBounds());
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        drawable.setBounds(old);
        return bitmap;
    }

    // ---------------------------------------------------------------- the app's directories

    /** The data cache directory (files/data_cache), its path and its subdirectories. */
    public static String cacheDirPath;
    public static File cacheDir;
    public static File logDir;
    public static File cameraImageDir;
    public static File coursesDir;
    public static File imageCacheDir;
    public static File updatePackageDir;
    /** The share-image directory (external cache/share_image). */
    public static File shareImageDir;

    /** Whether the share-image directory is set. */
    public static boolean hasShareImageDir() {
        return shareImageDir != null;
    }

    public static boolean hasCacheDir() {
        return cacheDir != null;
    }

    public static boolean hasLogDir() {
        return logDir != null;
    }

    public static boolean hasCameraImageDir() {
        return cameraImageDir != null;
    }

    public static boolean hasCoursesDir() {
        return coursesDir != null;
    }

    public static boolean hasUpdatePackageDir() {
        return updatePackageDir != null;
    }

    /** The channel of this APK once read (ApkInfo reads it from the APK). */
    public static String channel;

    /** The span type numbers that HighlightSpanPool keeps a free list for (0 plain, 1..7 colours). */
    public static final int[] spanTypes = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9};

    // ---------------------------------------------------------------- text, URLs, network results

    /** A letter, digit or underscore: part of a word or identifier. */
    public static boolean isWordChar(char ch) {
        return Character.isLetterOrDigit(ch) || ch == '_';
    }

    /** Anything that ends a word (see isWordChar). */
    public static boolean isWordSeparator(char ch) {
        return !Character.isLetterOrDigit(ch) && ch != '_';
    }

    /** A URL as it is; a local path as a file:// URL. */
    public static String toUrl(String urlOrPath) {
        if (urlOrPath == null || urlOrPath.contains("://")) {
            return urlOrPath;
        }
        return "file://" + urlOrPath;
    }

    /** The page's failure state for a network error type. */
    public static LoadFailedType toLoadFailedType(ErrorType errorType) {
        if (errorType == null) {
            return LoadFailedType.DATA_ERROR;
        }
        switch (errorType) {
            case NETWORK_NOT_AVAILABLE:
                return LoadFailedType.NETWORK_NOT_AVAILABLE;
            case CONNECT_FAILED:
            case SOCKET_READ_WRITE_TIMEOUT:
                return LoadFailedType.CONNECT_TIMEOUT;
            default:
                return LoadFailedType.DATA_ERROR;
        }
    }

    // ---------------------------------------------------------------- logs and analytics

    /** A debug log line. */
    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    /**
     * Reports an analytics event with its parameters; the report runs in the background through
     * the chosen platform (app.task.DispatchRunnable kind 0). Ignored until reporting is enabled.
     */
    public static void reportEvent(String eventId, String label, Map<?, ?> params) {
        if (!DataReporter.enabled) {
            return;
        }
        BackgroundExecutor.execute(new DispatchRunnable(eventId, label, params, 0));
    }

    /** Puts the list under the key as one comma-separated string; a null list is left out. */
    public static void putListOrSafe(Map map, String key, List<?> list) {
        if (list == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (Object item : list) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(item);
        }
        map.put(key, sb.toString());
    }

    /** The app and device facts sent with feedback and analytics. */
    public static Map deviceInfo() {
        LinkedHashMap<String, Object> info = new LinkedHashMap<>();
        Context context = context();
        if (context != null) {
            info.put("package_name", context.getPackageName());
            try {
                PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                info.put("version_name", pi.versionName);
                info.put("version_code", pi.versionCode);
            } catch (PackageManager.NameNotFoundException ignored) {
                // The running package always exists.
            }
        }
        if (channel != null) {
            info.put("channel", channel);
        }
        info.put("os_version", Build.VERSION.RELEASE);
        info.put("sdk_int", Build.VERSION.SDK_INT);
        info.put("brand", Build.BRAND);
        info.put("model", Build.MODEL);
        info.put("abi", Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "");
        return info;
    }

    // ---------------------------------------------------------------- streams and archives

    /** Closes the stream, ignoring a failure. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
            // closing quietly
        }
    }

    /** Extracts the zip archive into the directory (created when missing). */
    public static void unzip(File zipFile, File outputDir) throws IOException {
        if (!outputDir.isDirectory() && !outputDir.mkdirs()) {
            throw new IOException("cannot create " + outputDir);
        }
        ZipInputStream zis = new ZipInputStream(new java.io.FileInputStream(zipFile));
        try {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                File out = new File(outputDir, entry.getName());
                if (!out.getCanonicalPath().startsWith(outputDir.getCanonicalPath() + File.separator)) {
                    throw new IOException("invalid entry " + entry.getName());
                }
                if (entry.isDirectory()) {
                    if (!out.isDirectory() && !out.mkdirs()) {
                        throw new IOException("cannot create " + out);
                    }
                    continue;
                }
                File parent = out.getParentFile();
                if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                    throw new IOException("cannot create " + parent);
                }
                OutputStream os = new FileOutputStream(out);
                try {
                    int n;
                    while ((n = zis.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                } finally {
                    closeQuietly(os);
                }
            }
        } finally {
            closeQuietly(zis);
        }
    }
}
