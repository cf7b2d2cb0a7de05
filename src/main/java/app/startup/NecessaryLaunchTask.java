/*
 * Earliest launch task, run in every process before the root test, that sets up shared
 * infrastructure later tasks rely on. It stores the application context in several static holders,
 * tracks activities and builds the data_cache directory tree under filesDir. It then initializes
 * MMKV (assigning AppConfig.kvIns), SharedPreferences, LitePal, the HTTP client, a Volley request
 * queue and the image loader. Work gated on privacy consent is passed to the privacy handler last.
 */
package app.startup;

import android.app.Application;
import android.text.TextUtils;

import c9.m_2;
import kotlin.jvm.internal.Intrinsics;

import com.tencent.mmkv.MMKV;

import com.android.volley.RequestQueue;

import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import app.garvira.BackgroundTask;

import app.config.AppConfigs;
import app.config.Logger;

import app.download.HttpHelper;

import app.launch.LaunchStage;
import app.launch.LaunchTask;
import app.launch.ProcessType;

import report.NetworkRequestResultReporter;

import app.ui2.DisplayUtils;

import app.core2.ActivityTracker;

import imageloader.BitmapMemoryCache;
import imageloader.DiskCache;
import imageloader.ImageLoader;

import observer.AppConfig;

import network.QueueHolder;

import prefs.PreferenceStore;

import util.ClipboardUtil;
import util.CrashReporter;
import util.FileUtils;
import util.NetworkUtils;
import util.ToastUtils;

import java.io.File;
import java.util.concurrent.Executors;

import org.litepal.LitePal;

public final class NecessaryLaunchTask extends LaunchTask {
    @Override
    public final String getName() {
        return "NecessaryLaunchTask";
    }

    @Override
    public final ProcessType getProcessType() {
        return ProcessType.ALL;
    }

    @Override
    public final LaunchStage getStage() {
        return LaunchStage.ON_CREATE_BEFORE_ROOT_TEST;
    }

    @Override
    public final void onExecute(Application app) {
        Intrinsics.checkNotNullParameter(app, "app");
        m_2.appContext = app;
        ToastUtils.appContext = app;

        ActivityTracker activityTracker = new ActivityTracker();
        ActivityTracker.instance = activityTracker;
        app.registerActivityLifecycleCallbacks(activityTracker.callbacks);
        String dataCachePath = Intrinsics.stringPlus(app.getFilesDir().getAbsolutePath(), "/data_cache");
        if (TextUtils.isEmpty(dataCachePath)) {
            Logger.error("WholeConfig", "The application's cache directory is empty!");
        } else {
            // A second call only warns; the paths below are still reassigned.
            if (!TextUtils.isEmpty(m_2.cacheDirPath)) {
                Logger.warn("WholeConfig", "The cache directory has be initialized!", false);
            }
            m_2.cacheDirPath = dataCachePath;
            m_2.cacheDir = new File(dataCachePath);
            // A plain file in the way of the cache directory is removed
            if (m_2.cacheDir.exists() && !m_2.cacheDir.isDirectory()) {
                // If the delete fails, the check below still sees a non-directory and reports it.
                m_2.cacheDir.delete();
            }
            if (m_2.cacheDir.exists() && !m_2.cacheDir.isDirectory() || !m_2.cacheDir.exists() && !m_2.cacheDir.mkdirs()) {
                Logger.error("WholeConfig", "Application's cache directory create failed!");
                // Reported through CrashReporter with code 1 when the path is still a plain file
                // or mkdirs fails.
                CrashReporter.reportWithCode(1, "Application's cache directory create failed!", "程序储存文件夹创建失败，程序即将退出!", true);
            }
            // Subdirectories of data_cache are created here, and only some of the returned paths
            // are kept in m_2 fields.
            m_2.logDir = FileUtils.ensureDirectoryPath(m_2.cacheDirPath + "/log");
            FileUtils.ensureDirectoryPath(m_2.cacheDirPath + "/edit_article");
            m_2.cameraImageDir = FileUtils.ensureDirectoryPath(m_2.cacheDirPath + "/camera_image");
            m_2.coursesDir = FileUtils.ensureDirectoryPath(m_2.cacheDirPath + "/courses");
            m_2.imageCacheDir = FileUtils.ensureDirectoryPath(m_2.cacheDirPath + "/image_cache");
            FileUtils.ensureDirectoryPath(m_2.cacheDirPath + "/image_save");
            FileUtils.ensureDirectoryPath(m_2.cacheDirPath + "/avatar");
            m_2.updatePackageDir = FileUtils.ensureDirectoryPath(m_2.cacheDirPath + "/update_package");
            // share_image is the one directory placed in the external cache directory rather than
            // under data_cache.
            m_2.shareImageDir = FileUtils.ensureDirectory(new File(app.getExternalCacheDir(), "share_image"));
            Logger.info("WholeConfig", "createCacheDirPath: cacheDirPath path: " + m_2.cacheDirPath);
        }
        m_2.appContext = app;
        DisplayUtils.init(app);
        ClipboardUtil.appContext = app;
        // MMKV must be initialized, which returns its root directory, before defaultMMKV is
        // called. The resulting kvIns is what AllProcessTask reads for night mode.
        String m = MMKV.initialize(app);
        Intrinsics.checkNotNullExpressionValue(m, "initialize(context)");
        AppConfig.kvIns = MMKV.defaultMMKV();
        Logger.debug("KVManager", Intrinsics.stringPlus("mmkv init root: ", m));
        // A repeated call keeps the existing preferences and only warns.
        if (PreferenceStore.sharedPreferences != null) {
            Logger.warn("a", "preference has been initialized, just need invoke init method once!", true);
        } else {
            // Mode 0 is Context.MODE_PRIVATE.
            PreferenceStore.sharedPreferences = app.getSharedPreferences("SSR", 0);
        }
        LitePal.initialize(app);
        NetworkUtils.appContext = app;
        HttpHelper.initClient();
        NetworkRequestResultReporter reporter = NetworkRequestResultReporter.INSTANCE;
        // Network results are reported by adding NetworkRequestResultReporter to HttpHelper's
        // listeners.
        HttpHelper.listeners.addListener(reporter);
        // Double-checked creation: the queue is built once, with a disk cache in the app cache
        // directory and a HurlStack-based network, and is reused on later runs.
        if (QueueHolder.instance == null) {
            synchronized ("a") {
                if (QueueHolder.instance == null) {
                    QueueHolder.instance = new RequestQueue(new DiskBasedCache(app.getCacheDir()), new BasicNetwork(new HurlStack()));
                }
            }
        }
        if (QueueHolder.instance != null) {
            // (Re)starts the cache dispatcher and the network dispatchers.
            QueueHolder.instance.start();
        }
        BitmapMemoryCache bitmapMemoryCache = ImageLoader.memoryCache;
        // Each run replaces the image loader's thread pool of three threads and both of its caches
        // with new ones.
        ImageLoader.executor = Executors.newFixedThreadPool(3);
        ImageLoader.memoryCache = new BitmapMemoryCache();
        ImageLoader.diskCache = new DiskCache(app);
        // BackgroundTask is given to the privacy handler rather than run directly, so when it runs
        // depends on runIfPrivacyAgreed.
        AppConfigs.privacyHandler.runIfPrivacyAgreed(new BackgroundTask(5, app));
        Logger.debug("NecessaryLaunchTask", "initNecessaryModule() call end, apk channel = [" + AppConfigs.apkInfo.getChannelName() + "]");
    }
}
