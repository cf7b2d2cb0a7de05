package app.startup;

import android.app.Application;
import android.text.TextUtils;

import base.AppGlobals;

import com.tencent.mmkv.MMKV;

import httpqueue.CacheThread;
import httpqueue.DispatchQueue;
import httpqueue.NetworkThread;

import httpstack.DiskResponseCache;
import httpstack.StackNetwork;
import httpstack.UrlConnectionStack;

import app.garvira.BackgroundTask;

import app.config.AppConfigs;
import app.config.Logger;

import app.download.HttpHelper;

import app.launch.LaunchStage;
import app.launch.LaunchTask;
import app.launch.ProcessType;

import report.NetworkRequestResultReporter;

import app.ui2.DisplayUtils;

import appcore.ActivityTracker;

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

/**
 * Runs in every process before the root test. It sets up the contexts, cache directories,
 * key-value store, preferences, database, request queue and image loader that later tasks read.
 */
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
        AppGlobals.checkParam("app", app);
        AppGlobals.appContext = app;
        ToastUtils.appContext = app;

        ActivityTracker activityTracker = new ActivityTracker();
        ActivityTracker.instance = activityTracker;
        app.registerActivityLifecycleCallbacks(activityTracker.callbacks);
        // Every cache subdirectory below is created under <filesDir>/data_cache.
        String dataCachePath = AppGlobals.concat(app.getFilesDir().getAbsolutePath(), "/data_cache");
        if (TextUtils.isEmpty(dataCachePath)) {
            Logger.error("WholeConfig", "The application's cache directory is empty!");
        } else {
            // A repeated run only logs a warning, then overwrites the cache paths.
            if (!TextUtils.isEmpty(AppGlobals.cacheDirPath)) {
                Logger.warn("WholeConfig", "The cache directory has be initialized!", false);
            }
            AppGlobals.cacheDirPath = dataCachePath;
            AppGlobals.cacheDir = new File(dataCachePath);
            // A plain file in the way of the cache directory is removed
            if (AppGlobals.cacheDir.exists() && !AppGlobals.cacheDir.isDirectory()) {
                AppGlobals.cacheDir.delete();
            }
            // Fails when a file still blocks the path or mkdirs fails, and the crash report then
            // uses code 1.
            if (AppGlobals.cacheDir.exists() && !AppGlobals.cacheDir.isDirectory() || !AppGlobals.cacheDir.exists() && !AppGlobals.cacheDir.mkdirs()) {
                Logger.error("WholeConfig", "Application's cache directory create failed!");
                CrashReporter.reportWithCode(1, "Application's cache directory create failed!", "程序储存文件夹创建失败，程序即将退出!", true);
            }
            // Each subfolder is created if it is missing. Some paths are kept in globals, others
            // are only created.
            AppGlobals.logDir = FileUtils.ensureDirectoryPath(AppGlobals.cacheDirPath + "/log");
            FileUtils.ensureDirectoryPath(AppGlobals.cacheDirPath + "/edit_article");
            AppGlobals.cameraImageDir = FileUtils.ensureDirectoryPath(AppGlobals.cacheDirPath + "/camera_image");
            AppGlobals.coursesDir = FileUtils.ensureDirectoryPath(AppGlobals.cacheDirPath + "/courses");
            AppGlobals.imageCacheDir = FileUtils.ensureDirectoryPath(AppGlobals.cacheDirPath + "/image_cache");
            FileUtils.ensureDirectoryPath(AppGlobals.cacheDirPath + "/image_save");
            FileUtils.ensureDirectoryPath(AppGlobals.cacheDirPath + "/avatar");
            AppGlobals.updatePackageDir = FileUtils.ensureDirectoryPath(AppGlobals.cacheDirPath + "/update_package");
            // share_image lives under the external cache directory, not under data_cache.
            AppGlobals.shareImageDir = FileUtils.ensureDirectory(new File(app.getExternalCacheDir(), "share_image"));
            Logger.info("WholeConfig", "createCacheDirPath: cacheDirPath path: " + AppGlobals.cacheDirPath);
        }
        AppGlobals.appContext = app;
        DisplayUtils.init(app);
        ClipboardUtil.appContext = app;
        // MMKV must be initialized before defaultMMKV is called; the returned root path is only
        // logged.
        String m = MMKV.initialize(app);
        AppGlobals.checkValue("initialize(context)", m);
        AppConfig.kvInstance = MMKV.defaultMMKV();
        Logger.debug("KVManager", AppGlobals.concat("mmkv init root: ", m));
        // Preferences are set once; a repeat call warns and keeps the first instance.
        if (PreferenceStore.sharedPreferences != null) {
            Logger.warn("a", "preference has been initialized, just need invoke init method once!", true);
        } else {
            PreferenceStore.sharedPreferences = app.getSharedPreferences("SSR", 0);
        }
        LitePal.initialize(app);
        NetworkUtils.appContext = app;
        HttpHelper.initClient();
        NetworkRequestResultReporter reporter = NetworkRequestResultReporter.INSTANCE;
        HttpHelper.listeners.addListener(reporter);
        if (QueueHolder.instance == null) {
            // The second check under the lock keeps a racing caller from creating a second queue.
            synchronized ("a") {
                if (QueueHolder.instance == null) {
                    QueueHolder.instance = new DispatchQueue(new DiskResponseCache(app.getCacheDir()), new StackNetwork(new UrlConnectionStack()));
                }
            }
        }
        if (QueueHolder.instance != null) {
            DispatchQueue requestQueue = QueueHolder.instance;
            // Stop running dispatcher threads before starting new ones
            CacheThread cacheThread = requestQueue.cacheThread;
            if (cacheThread != null) {
                cacheThread.quit = true;
                cacheThread.interrupt();
            }
            for (NetworkThread networkThread : requestQueue.networkThreads) {
                if (networkThread != null) {
                    networkThread.quit = true;
                    networkThread.interrupt();
                }
            }
            (requestQueue.cacheThread = new CacheThread(requestQueue.cacheQueue, requestQueue.networkQueue, requestQueue.cache, requestQueue.delivery)).start();
            // Starts one new network dispatcher per array slot, so the array length sets the
            // thread count.
            for (int i = 0; i < requestQueue.networkThreads.length; i++) {
                NetworkThread dispatcher = new NetworkThread(requestQueue.networkQueue, requestQueue.network, requestQueue.cache, requestQueue.delivery);
                requestQueue.networkThreads[i] = dispatcher;
                dispatcher.start();
            }
        }
        BitmapMemoryCache bitmapMemoryCache = ImageLoader.memoryCache;
        // Three fixed worker threads load images. Both caches are replaced with new instances on
        // every run.
        ImageLoader.executor = Executors.newFixedThreadPool(3);
        ImageLoader.memoryCache = new BitmapMemoryCache();
        ImageLoader.diskCache = new DiskCache(app);
        // Further setup is queued on the privacy handler instead of running inline.
        AppConfigs.privacyHandler.submit(new BackgroundTask(5, app));
        Logger.debug("NecessaryLaunchTask", "initNecessaryModule() call end, apk channel = [" + AppConfigs.apkInfo.getChannelName() + "]");
    }
}
