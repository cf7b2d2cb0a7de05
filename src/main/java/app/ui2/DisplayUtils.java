/*
 * Holds display sizes and process-wide helpers, and also serves as one object behind several
 * callback and provider interfaces. init reads the display metrics from an Application once,
 * converts a fixed set of dp values to pixels and stores them in public static fields; every other
 * size and screen getter reads the shared displayMetrics and returns -1 until init has run. The
 * static helpers (capacity sizing, argument quoting, grid sampling, jmod magic check) share no
 * state with the size fields. Instance methods answer the interfaces: build flags, version info
 * read lazily from PackageManager, debug logging for data-item and compile events, and class-file
 * attribute parsing.
 */
package app.ui2;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import androidx.core.content.pm.PackageInfoCompat;


import kotlin.jvm.internal.Intrinsics;

import data.resource.DataItemInfo;
import data.resource.LoadedDataItem;
import data.resource.ResourceLoadListener;

import app.core2.AppContext;

import app.config.ApkInfo;
import app.config.Logger;

import app.course.RefreshListener;

import network.ErrorType;

import editor.settings.GlobalSettings;

import javacompiler.task.CompileLogger;

import completion.CompletionCallback;

import com.google.zxing.NotFoundException;

import util.ListenerList;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.collections.CollectionsKt;

import com.android.dx.cf.attrib.RawAttribute;
import com.android.dx.cf.direct.DirectClassFile;
import com.android.dx.cf.iface.Attribute;
import com.android.dx.cf.iface.ParseException;
import com.android.dx.cf.iface.ParseObserver;
import com.android.dx.rop.cst.ConstantPool;
import com.android.dx.rop.cst.CstString;
import com.android.dx.util.ByteArray;
import com.android.dx.util.Hex;

import resources.SingleStaticResourceManager;
import resources.StaticResource;


import app.compile.Language;
import app.compile.LanguageProvider;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.PerspectiveTransform;

/**
 * The static members need no instance; the instance methods only answer the listed interfaces, and
 * many return constants or do nothing.
 */
public class DisplayUtils implements SingleStaticResourceManager, CompletionCallback, LanguageProvider, ListenerList.ListenerAction, ResourceLoadListener, ApkInfo, CompileLogger {

    /**
     * Shared by every size and screen method; null until init succeeds, and isInitialized checks
     * it on each call.
     */
    public static DisplayMetrics displayMetrics;
    /**
     * All dpSize fields stay 0 until init; a few of them are made by halving a larger size rather
     * than by converting their own dp value.
     */
    public static int dpSize1;
    public static int dpSize2;
    public static int dpSize3;
    public static int dpSize4;
    public static int dpSize5;
    public static int dpSize8;
    public static int dpSize10;
    public static int dpSize12;
    public static int dpSize15;
    public static int dpSize16;
    public static int dpSize18;
    public static int dpSize20;
    public static int dpSize24;

    public static int dpSize32;
    public static int dpSize36;
    public static int dpSize40;
    public static int dpSize64;
    public static int dpSize84;
    /** Named sizes, set by init from the dp sizes above. */
    public static int contentPadding;
    public static int itemSpacing;
    public static int horizontalMargin;
    public static int defaultPadding;
    public static int menuItemPadding;
    public static int iconSize;
    /**
     * Both reflection fields are filled lazily by initReflection; checkJmodMagic relies on them
     * being set before invoke.
     */
    public static Method checkMagicMethod;
    public static Class jmodFileClass;
    /**
     * Two separate objects, so code comparing by identity must use the same one.
     */
    public static final DisplayUtils instance = new DisplayUtils();
    public static final DisplayUtils defaultInstance = new DisplayUtils();

    public DisplayUtils() {
    }

    public DisplayUtils(int first, int second, int third) {
    }

    /**
     * Turns an expected element count into a hash table capacity at load factor 0.75: 12 gives
     * (int)(1 + 12 / 0.75) = 17, so 12 entries fit without a resize. Counts 0 to 2 just add one, a
     * negative count comes back unchanged, and from 2^30 upward the result is Integer.MAX_VALUE so
     * the float maths cannot overflow int.
     */
    public static final int growCapacity(int capacity) {
            if (capacity < 0) {
                return capacity;
            }
            if (capacity < 3) {
                return capacity + 1;
            }
            if (capacity < 1073741824) {
                return (int)(1.0f + capacity / 0.75f);
            }
        return Integer.MAX_VALUE;
    }

    /**
     * Calls checkMagic through reflection. An IOException thrown inside it is rethrown as itself.
     * Other reflective failures are wrapped in IllegalStateException, which is unchecked because this method
     * declares only IOException.
     */
    public static void checkJmodMagic(Path jmodPath) throws IOException {
        try {
            initReflection();
            // The receiver is null because checkMagic is invoked as a static method.
            checkMagicMethod.invoke(null, jmodPath);
        } catch (InvocationTargetException ex) {
            // The exception thrown by checkMagic arrives wrapped in InvocationTargetException, so
            // its cause is unwrapped to keep the declared IOException.
            if (ex.getCause() instanceof IOException) {
                throw (IOException) IOException.class.cast(ex.getCause());
            }
            throw new IllegalStateException(ex);
        } catch (IllegalAccessException | IllegalArgumentException | SecurityException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /**
     * Loads the class and method only on the first call, because jmodFileClass is null; lookup
     * failures surface as unchecked IllegalStateException.
     */
    public static void initReflection() {
        if (jmodFileClass == null) {
            try {
                // A null class loader means the bootstrap loader, and false loads the class
                // without running its static initializer.
                jmodFileClass = Class.forName("jdk.internal.jmod.JmodFile", false, null);
                checkMagicMethod = jmodFileClass.getDeclaredMethod("checkMagic", new Class[]{Path.class});
            } catch (ClassNotFoundException | NoSuchMethodException | SecurityException ex) {
                throw new IllegalStateException(ex);
            }
        }
    }

    /**
     * Logs a warning and returns false while init has not stored the display metrics.
     */
    public static boolean isInitialized() {
        if (displayMetrics == null) {
            Logger.warn("d", "displayMetrics is null, are you invoke init method rightly?");
            return false;
        }
        return true;
    }

    /**
     * A null app only logs a warning and leaves every size field unchanged.
     */
    public static void init(Application app) {
        if (app == null) {
            Logger.warn("d", "DisplayUtils: argument app ca not be null!");
            return;
        }
        // Must come before any dpToPx call, because dpToPx returns -1 while displayMetrics is
        // null.
        displayMetrics = app.getResources().getDisplayMetrics();
        dpToPx(120);
        dpToPx(96);
        dpSize84 = dpToPx(84);
        dpSize64 = dpToPx(64);
        dpSize40 = dpToPx(40);
        dpSize36 = dpToPx(36);
        dpSize32 = dpToPx(32);
        dpSize24 = dpToPx(24);
        // Halving truncates, so derived sizes can differ from a direct conversion: at density
        // 2.75, dpSize40 is 110, dpSize20 55, dpSize10 27 and dpSize5 13, while dpToPx(10) would
        // give 28.
        dpSize20 = dpSize40 / 2;
        dpSize18 = dpToPx(18);
        dpSize16 = dpToPx(16);
        dpSize15 = dpToPx(15);
        dpSize12 = dpToPx(12);
        dpSize10 = dpSize20 / 2;
        dpSize8 = dpToPx(8);
        dpSize5 = dpSize10 / 2;
        dpSize4 = dpToPx(4);
        dpSize3 = dpToPx(3);
        // At density 2.75, dpSize4 is 11, so dpSize2 is 5 and dpSize1 is 2.
        dpSize2 = dpSize4 / 2;
        dpSize1 = dpSize2 / 2;
        contentPadding = dpSize15;
        itemSpacing = dpSize10;
        horizontalMargin = dpSize10;
        defaultPadding = dpSize10;
        menuItemPadding = dpSize10;
        iconSize = dpSize64;
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 15 dp at density 1.5 is 22.5 +
     * 0.5, giving 23.
     */
    public static int dpToPx(float dp) {
        if (isInitialized()) {
            return (int) (dp * displayMetrics.density + 0.5f);
        }
        return -1;
    }

    public static int getScreenWidth() {
        if (isInitialized()) {
            return displayMetrics.widthPixels;
        }
        return -1;
    }

    /** Screen width in dp, or -1 before init. */
    public static int getScreenWidthDp() {
        if (isInitialized()) {
            // Divides and truncates: 1080 pixels at density 2.75 gives 392 dp.
            return (int) (displayMetrics.widthPixels / displayMetrics.density);
        }
        return -1;
    }

    public static int getScreenHeight() {
        if (isInitialized()) {
            return displayMetrics.heightPixels;
        }
        return -1;
    }

    // 转换参数
    public static String quoteArgument(String argument) {
        // A null argument fails here with NullPointerException; an empty or all-quote argument
        // ends up as an empty string.
        String cleanedArgument = argument.trim();

        // 移除引号 | Remove quotes
        while (cleanedArgument.startsWith("'") || cleanedArgument.startsWith("\"")) {
            cleanedArgument = cleanedArgument.substring(1);
        }
        while (cleanedArgument.endsWith("'") || cleanedArgument.endsWith("\"")) {
            cleanedArgument = cleanedArgument.substring(0, cleanedArgument.length() - 1);
        }

        StringBuilder buf = new StringBuilder();

        // Chooses the quote the text does not contain: text with a double quote gets single
        // quotes, text with a single quote or a space gets double quotes, and plain text is
        // returned as is.
        if (cleanedArgument.indexOf("\"") > -1) {
            if (cleanedArgument.indexOf("'") > -1) {
                throw new IllegalArgumentException("Can't handle single and double quotes in same argument");
            } else {
                return buf.append("'").append(cleanedArgument).append("'").toString();
            }
        } else if (cleanedArgument.indexOf("'") > -1 || cleanedArgument.indexOf(" ") > -1) {
            return buf.append("\"").append(cleanedArgument).append("\"").toString();
        } else {
            return cleanedArgument;
        }
    }

    // Samples the image at the centre of each grid cell mapped through the given transform.
    public static BitMatrix sampleGrid(BitMatrix image, int dimensionX, int dimensionY,
                                       PerspectiveTransform transform) throws NotFoundException {
        // Non-positive dimensions are rejected before allocation. NotFoundException is also thrown when a
        // mapped point lands more than one pixel outside the image.
        if (dimensionX <= 0 || dimensionY <= 0) {
            throw NotFoundException.getNotFoundInstance();
        }
        // The result has one bit per grid cell, filled row by row.
        BitMatrix bits = new BitMatrix(dimensionX, dimensionY);
        // Holds one x, y pair per column of the current row, so x indices step by 2.
        float[] points = new float[2 * dimensionX];
        for (int y = 0; y < dimensionY; y++) {
            int max = points.length;
            float iValue = (float) y + 0.5f;
            for (int x = 0; x < max; x += 2) {
                // Cell centres: with dimensionX 3 and row 0 the array becomes 0.5, 0.5, 1.5, 0.5,
                // 2.5, 0.5 before the transform.
                points[x] = (float) (x / 2) + 0.5f;
                points[x + 1] = iValue;
            }
            int max2 = points.length - 1;
            // Maps every x, y pair through the transform in place.
            transform.transformPoints(points);

            int width = image.getWidth();
            int height = image.getHeight();
            // Pull points lying just outside the image back onto its edge, from the start
            boolean useBox = true;
            // Walks inward from the first point only while points lie on or just beyond an edge;
            // the first point whose x and y both fall inside the image ends the walk.
            for (int x = 0; x < max2 && useBox; x += 2) {
                // Casting truncates toward zero, so any coordinate from -0.99 to just under 1
                // gives 0, and only a value at or below -1 counts as -1 here.
                int px = (int) points[x];
                int py = (int) points[x + 1];
                if (px < -1 || px > width || py < -1 || py > height) {
                    throw NotFoundException.getNotFoundInstance();
                }
                if (px == -1) {
                    points[x] = 0.0f;
                    useBox = true;
                } else {
                    if (px == width) {
                        points[x] = width - 1;
                        useBox = true;
                    } else {
                        useBox = false;
                    }
                }
                if (py == -1) {
                    points[x + 1] = 0.0f;
                    useBox = true;
                } else if (py == height) {
                    points[x + 1] = height - 1;
                    useBox = true;
                }
            }
            // ...and from the end
            useBox = true;
            int init = points.length - 2;
            // Same edge handling, walking from the last pair toward the front.
            for (int x = init; x >= 0 && useBox; x -= 2) {
                int px = (int) points[x];
                int py = (int) points[x + 1];
                if (px < -1 || px > width || py < -1 || py > height) {
                    throw NotFoundException.getNotFoundInstance();
                }
                if (px == -1) {
                    points[x] = 0.0f;
                    useBox = true;
                } else {
                    if (px == width) {
                        points[x] = width - 1;
                        useBox = true;
                    } else {
                        useBox = false;
                    }
                }
                if (py == -1) {
                    points[x + 1] = 0.0f;
                    useBox = true;
                } else if (py == height) {
                    points[x + 1] = height - 1;
                    useBox = true;
                }
            }

            max = points.length;
            for (int x = 0; x < max; x += 2) {
                try {
                    // Interior points are not range-checked above. An out-of-range read surfaces
                    // as ArrayIndexOutOfBoundsException and becomes NotFoundException.
                    if (image.get((int) points[x], (int) points[x + 1])) {
                        // x indexes the pair array, so x / 2 is the grid column.
                        bits.set(x / 2, y);
                    }
                } catch (ArrayIndexOutOfBoundsException aioobe) {
                    throw NotFoundException.getNotFoundInstance();
                }
            }
        }
        return bits;
    }

    @Override
    public void end() {

    }

    @Override
    public Object create() {
        return new LinkedHashMap<>();
    }

    @Override
    public Character[] getCharacters() {
        return new Character[0];
    }

    @Override
    public String getPackageName() {
        // The Kotlin intrinsic throws if the platform returns a null package name.
        String property = AppContext.application.getPackageName();
        Intrinsics.checkNotNullExpressionValue(property, "application.packageName");
        return property;
    }

    @Override
    public void begin() {

    }

    @Override
    public Language getDefaultLanguage() {
        return Language.LANGUAGE_PYTHON;
    }

    @Override
    public List getLanguages() {
        return CollectionsKt.listOf(Language.LANGUAGE_PYTHON);
    }

    @Override
    public boolean isTestBuild() {
        // Compares two different constant strings, so this always returns false.
        return Intrinsics.areEqual("google", "cn");
    }

    @Override
    public boolean isOfficialBuild() {
        // Gives the same answer as isTestBuild, so it is false too.
        return isTestBuild();
    }

    @Override
    public String getChannelName() {
        // The channel is read by the ApkInfo helper, which is passed this object.
        return ApkInfo.ChannelReader.read(this);
    }

    @Override
    public boolean isGoogleChannel() {
        // Both strings are the same constant, so this is always true.
        return Intrinsics.areEqual("google", "google");
    }

    @Override
    public boolean isPrivacyCompliant() {
        // The answer follows the global boolean setting under that key.
        return GlobalSettings.INSTANCE.getBoolean("use_assets_compiler_file");
    }

    @Override
    public void onLoad(StaticResource resource) {
        // Loads the resource at once on notification; unloading does nothing.
        resource.load();
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void onUnload(StaticResource resource) {
    }

    @Override
    public String getName() {
        return "";
    }


    @Override
    public int getAgreementVersion() {
        return 0;
    }

    @Override
    public void call(ListenerList.Listener listener) {
        // Casting fails with ClassCastException when the list holds any other listener type.
        RefreshListener refreshListener = (RefreshListener) listener;
        Intrinsics.checkNotNullParameter(refreshListener, "callback");
        refreshListener.onRefresh();
    }

    /**
     * The data-item callbacks only write debug log lines and keep no state; the tag names are the
     * ones the logs use.
     */
    @Override
    public void onRefreshStart(String dataItemInfoUrl) {
        Intrinsics.checkNotNullParameter(dataItemInfoUrl, "dataItemInfoUrl");
        Logger.debug("SingleDataItemLoadListener", Intrinsics.stringPlus("onStartLoad() called with: dataItemInfoUrl = ", dataItemInfoUrl));
    }

    @Override
    public void onRefreshError(String dataItemInfoUrl, ErrorType errorType, Throwable exception) {
        Intrinsics.checkNotNullParameter(dataItemInfoUrl, "dataItemInfoUrl");
        Intrinsics.checkNotNullParameter(errorType, "errorType");
        Intrinsics.checkNotNullParameter(exception, "exception");
        Logger.debug("SingleDataItemLoadListener", "onGetDataItemInfoListFailed() called with: dataItemInfoListUrl = " + dataItemInfoUrl + ", errorType = " + errorType + ", exception = " + exception);
    }

    @Override
    public void onDataInfoReady(String dataItemInfoListUrl, DataItemInfo dataItemInfoList) {
        Intrinsics.checkNotNullParameter(dataItemInfoListUrl, "dataItemInfoUrl");
        Logger.debug("SingleDataItemLoadListener", "onGetDataItemInfoSucceed() called with: dataItemInfoListUrl = " + dataItemInfoListUrl + ", dataItemInfoList = " + dataItemInfoList);
    }

    @Override
    public void onDownloadProgress(long downloadedLength, long totalLength) {
        Logger.debug("SingleDataItemLoadListener", "onDownloadDataFileProcess() called with: downloadedLength = " + downloadedLength + ", totalLength = " + totalLength);
    }

    @Override
    public void onDownloadSuccess(DataItemInfo dataItemInfo) {
        Logger.debug("SingleDataItemLoadListener", Intrinsics.stringPlus("onDownloadDataItemFileSucceed() called with: dataInfo = ", dataItemInfo));
    }

    @Override
    public void onDownloadError(DataItemInfo dataInfo, ErrorType errorType, Throwable e) {
        Intrinsics.checkNotNullParameter(dataInfo, "dataItemInfo");
        Intrinsics.checkNotNullParameter(errorType, "errorType");
        Intrinsics.checkNotNullParameter(e, "e");
        Logger.debug("SingleDataItemLoadListener", "onDownloadDataItemFileFailed() called with: dataItemInfo = " + dataInfo + ", errorType = " + errorType + ", e = " + e);
    }

    @Override
    public void logArgs(String name, Object[] parms) {
    }

    @Override
    public void onDataLoaded(LoadedDataItem dataItem, DataItemInfo dataItemInfo) {
        Logger.debug("SingleDataItemLoadListener", "onLoadDataItemSucceed() called with: dataItem = " + dataItem + ", dataItemInfo = " + dataItemInfo);
    }

    @Override
    public void onLoadError(DataItemInfo dataItemInfo, Throwable e) {
        Logger.debug("SingleDataItemLoadListener", "onLoadDataItemFailed() called with: dataItemInfo = " + dataItemInfo + ", exception = " + e);
    }

    @Override
    public void setDataFile(String dataFile) {
    }

    @Override
    public void flush() {
    }

    public void unimplemented(float arg0, float arg1, Object arg2) {
        throw null;
    }

    /** Package info of this app, read by refresh and dropped by clearCache. */
    public PackageInfo packageInfo;

    @Override
    public void refresh() {
        try {
            // Flags 0 fetch only the basic package fields; a missing package leaves the cache null
            // so the next getter retries.
            packageInfo = AppContext.application.getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
        }
    }

    @Override
    public void clearCache() {
        packageInfo = null;
    }

    @Override
    public int getVersionCode() {
        if (packageInfo == null) {
            refresh();
        }
        // Refreshes only on a cache miss and gives 0 if the package still cannot be found; the int
        // cast keeps just the low 32 bits of the long version code.
        return packageInfo == null ? 0 : (int) PackageInfoCompat.getLongVersionCode(packageInfo);
    }

    @Override
    public String getVersionName() {
        if (packageInfo == null) {
            refresh();
        }
        // An empty string stands for unknown when the package info cannot be read.
        return packageInfo == null ? "" : packageInfo.versionName;
    }

    @Override
    public boolean isDebuggable() {
        // Tests the debuggable bit in the application flags.
        return (AppContext.application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** Whether an installer (an app store) put this app on the device. */
    @Override
    public boolean isInstalled() {
        return AppContext.application.getPackageManager().getInstallerPackageName(getPackageName()) != null;
    }

    /** This build gives the compiler providers no priority of their own. */
    @Override
    public int getPriority() {
        return 0;
    }

    /** This build keeps every compiler enabled. */
    @Override
    public boolean isCompilerDisabled() {
        return false;
    }

    @Override
    public void logFormat(String format, Object... args) {
        // Mismatched format and arguments make String.format throw before anything is logged.
        Logger.debug("CompileLogger", String.format(format, args));
    }

    @Override
    public void logInfo(String message) {
        Logger.debug("CompileLogger", message);
    }

    @Override
    public void logClasses(String message, Class... classes) {
        Logger.debug("CompileLogger", message + " " + java.util.Arrays.toString(classes));
    }

    @Override
    public void onStart() {
        Logger.debug("CompileLogger", "compile started");
    }

    @Override
    public void logWarning(String message) {
        Logger.warn("CompileLogger", message);
    }

    @Override
    public void onFinish() {
        Logger.debug("CompileLogger", "compile finished");
    }

    @Override
    public void logError(Throwable throwable) {
        Logger.error("CompileLogger", "compile error", throwable);
    }

    /**
     * Reads one class-file attribute header at offset: a 2-byte constant-pool index for the name,
     * then a 4-byte body length, and hands the body to parseRawAttribute.
     */
    public Attribute parseAttribute(DirectClassFile classFile, int attributeContext, int offset, ParseObserver parseObserver) {
        if (classFile == null) {
            throw new NullPointerException("cf == null");
        }
        // Only context values 0 to 3 are accepted.
        if (attributeContext < 0 || attributeContext >= 4) {
            throw new IllegalArgumentException("bad context");
        }
        CstString attributeName = null;
        try {
            ByteArray bytes = classFile.getBytes();
            // getConstantPool parses the class file far enough to read the pool.
            ConstantPool pool = classFile.getConstantPool();
            // For an attribute at offset 0x10, the name index sits at 0x10, the length at 0x12,
            // and the body begins at 0x16.
            int nameIndex = bytes.getUnsignedShort(offset);
            int length = bytes.getInt(offset + 2);
            // The pool entry is cast to CstString, so an index pointing at any other constant type
            // throws ClassCastException.
            attributeName = (CstString) pool.get(nameIndex);
            if (parseObserver != null) {
                parseObserver.parsed(bytes, offset, 2, "name: " + attributeName.toHuman());
                parseObserver.parsed(bytes, offset + 2, 4, "length: " + Hex.u4(length));
            }
            // The attribute body starts after the 2-byte name index and the 4-byte length.
            return parseRawAttribute(classFile, attributeContext, attributeName.getString(), offset + 6, length, parseObserver);
        } catch (ParseException ex) {
            ParseException contextException = ex;
            // Appends where the failure happened, with the attribute name when it was already
            // read, then rethrows the same exception.
            contextException.addContext(new StringBuilder("...while parsing ").append(attributeName != null ? attributeName.toHuman() + " " : "")
                    .append("attribute at offset ").append(Hex.u4(offset)).toString());
            throw contextException;
        }
    }

    /**
     * Wraps the attribute bytes in a RawAttribute without interpreting them and reports the whole
     * span to the observer.
     */
    public Attribute parseRawAttribute(DirectClassFile classFile, int attributeContext, String name, int offset, int length, ParseObserver parseObserver) {
        ByteArray bytes = classFile.getBytes();
        ConstantPool pool = classFile.getConstantPool();
        RawAttribute attribute = new RawAttribute(name, bytes, offset, length, pool);
        if (parseObserver != null) {
            parseObserver.parsed(bytes, offset, length, "attribute data");
        }
        return attribute;
    }
}
