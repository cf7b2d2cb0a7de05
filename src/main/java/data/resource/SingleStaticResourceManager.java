/*
 * Keeps one remotely described data set up to date. It fetches a single metadata item from
 * getServerUrl, decides from version codes and the local file whether to download, then downloads
 * and loads on short-lived executors while the caller blocks, reporting each stage to a
 * ResourceLoadListener. initStorage must run first, since it creates the data directory, the MMKV
 * store and needUpdateFlags that later calls read. localInfo, pendingInfo and currentData are
 * volatile fields shared between threads. refreshDataList holds getSyncLock() for the whole check,
 * download and load.
 */
package data.resource;

import app.config.Logger;
import app.download.BaseCallback;
import app.download.HttpHelper;
import app.iter.Box;
import app.iter.BooleanBox;
import app.task.ReportTask;
import app.ui2.DisplayUtils;
import com.tencent.mmkv.MMKV;
import data.loader.LoadErrors;
import okhttp3.Call;
import okhttp3.Response;
import network.DataException;
import network.ErrorType;
import util.FileUtils;
import util.JsonUtils;

import java.io.File;
import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 加载单个集中所有数据的资源
 *
 * @param <D>                 资源加载后得到的实际数据类型
 * @param <T>                 从资源提供方获取到的资源数据项对应的元数据
 */
public abstract class SingleStaticResourceManager<D extends LoadedDataItem, T extends DataItemInfo> {
  private static final String TAG = "SingleStaticResourceManager";

  // 是否已经初始化
  public final AtomicBoolean initialized = new AtomicBoolean(false);
  // 线程池，用于同步请求数据
  public final ExecutorService executor = Executors.newSingleThreadExecutor();

  // 默认下载超时，单位ms
  public final long downloadTimeout = getDefaultTimeout();
  // 加载超时，单位ms
  public final long loadTimeout = 2 * 60 * 1000;

  // 本地数据信息
  public volatile T localInfo;
  // 以后可能加载的数据信息
  public volatile T pendingInfo;
  // 当前数据
  public volatile D currentData;
  // 存储数据相关，子类可定制
  public File dataSaverDir;
  /**
   * Created in initStorage; null before it runs.
   */
  public MMKV kvStore;
  // ----------------来自子类的定制-----------------//
  // 用于存储标志是否需要更新的数组
  public volatile Boolean[] needUpdateFlags;

  // 获取服务端存储的数据项元数据地址
  public abstract String getServerUrl();

  // 数据项对应的元数据类
  public abstract Class<T> getDataItemClass();

  // 数据保存的本地目录，不存在会创建
  public abstract File getDataSaverDirectory();

  // 获取当前版本号
  public abstract int getLocalVersion();

  // 获取数据项的文件名后缀，子类可覆写
  public String getDataItemFileNameSuffix() {
    return ".origin_data";
  }

  // 校验后的数据项文件名后缀：不能为空、不能是".crc"，且必须包含'.'
  public final String requireDataItemFileNameSuffix() {
    String suffix = getDataItemFileNameSuffix();
    // Example: the default ".origin_data" passes, while "data" (no dot) and ".crc" throw.
    if (suffix.isEmpty() || suffix.equals(".crc") || suffix.indexOf('.') < 0) {
      Logger.error(TAG, "doGetDataItemFileNameSuffix can not return empty or \".crc\" and must contain '.'");
      throw new IllegalStateException("doGetDataItemFileNameSuffix can not return empty or \".crc\" and must contain '.'");
    }
    return suffix;
  }

  public String getOriginDataName() {
    return "origin_data";
  }

  /**
   * refreshDataList holds this lock through the whole download and load, so refreshes sharing one
   * lock run one after another.
   */
  public Object getSyncLock() {
    return this;
  }

  public long getDefaultTimeout() {
    return 300 * 1000;
  }

  /**
   * Reads dataSaverDir, so it fails before initStorage has set it.
   */
  public String getDataSaverDirPath() {
    return dataSaverDir.getAbsolutePath();
  }

  public boolean shouldCheckUpdate() {
    return true;
  }

  public boolean isDataValid(T dataItemInfo) {
    return true;
  }

  /**
   * Overrides must return at least one element, as setNeedUpdate writes index 0.
   */
  public Boolean[] createNeedUpdateFlags() {
    return new Boolean[]{false};
  }

  public abstract D createData(T dataItemInfo);

  public abstract void onDataUpdated(T oldDataItemInfo, T newDataItemInfo);

  // 数据项是否需要更新
  public final void setNeedUpdate(boolean needUpdate) {
    needUpdateFlags[0] = needUpdate;
  }

  public final void fetchServerDataInfo(DataInfoCallback<T> callback) {
    String dataItemInfoUrl = getServerUrl();
    // An empty URL fails at once with INVALID_URL, and no request is made.
    if (dataItemInfoUrl.isEmpty()) {
      callback.onDataInfoFailed(dataItemInfoUrl, ErrorType.INVALID_URL, new IOException());
      return;
    }
    HttpHelper.enqueueRequest(dataItemInfoUrl,
        null,
        new BaseCallback() {
          @Override
          public final void handleFailed2(Call call, Response response, ErrorType errorType, IOException e) {
            super.handleFailed2(call, response, errorType, e);
            callback.onDataInfoFailed(dataItemInfoUrl, errorType, e);
          }

          @Override
          public final void handleRealResponse2(Call call,
                                                Response response) {
            super.handleRealResponse2(call, response);
            Logger.debug(TAG, "getServerDataItemInfo, realResponse() called with: call = " + call + ", response = " + response);
            String dataInfoListStr = HttpHelper.readBody(response);
            Logger.debug(TAG, "parseDataInfoList() called with: dataInfoListStr = " + dataInfoListStr);
            T dataItemInfo;
            // An empty body, or JSON that parses to null, goes to handleFailure with a
            // DataException instead of onDataInfoLoaded.
            if (dataInfoListStr.isEmpty()) {
              dataItemInfo = null;
            } else {
              dataItemInfo = (T) JsonUtils.fromJson(getDataItemClass(), dataInfoListStr);
            }
            if (dataItemInfo == null) {
              DataException e = new DataException("得到的数据项为空");
              handleFailure(call, response, e);
              return;
            }

            callback.onDataInfoLoaded(dataItemInfoUrl, dataItemInfo);
          }
        });
  }

  /**
   * Does nothing once initialized is set. The directory must be assigned before
   * getDataSaverDirPath reads it below.
   */
  public final void initStorage() {
    if (initialized.get()) {
      return;
    }
    dataSaverDir = getDataSaverDirectory();
    if (!FileUtils.isExistingDirectory(dataSaverDir)) {
      FileUtils.ensureDirectory(dataSaverDir);
    }
    // 初始化MMKV
    String dataSaverDirPath = getDataSaverDirPath();
    // Both the MMKV ID and its root directory are the data directory's absolute path.
    kvStore = MMKV.mmkvWithID(dataSaverDirPath, dataSaverDir.getAbsolutePath());

    // 初始化needUpdateFlags
    needUpdateFlags = createNeedUpdateFlags();

    executor.execute(new ReportTask(3, this));
  }


  /**
   * Stores the server item as pendingInfo and sets the update flag. The flag is true when there is
   * no local item, its versionCode is lower, or its dataFileLocalPath is not a file. Example:
   * local 3 and server 5 give true; local 5 and server 5 with the file present give false. A
   * failure clears pendingInfo and the flag.
   */
  public final class DataInfoUpdateCallback implements DataInfoCallback<T> {
    @Override
    public final void onDataInfoLoaded(String dataItemInfoUrl, T info) {
      pendingInfo = info;
      // 判断是否需要下载
      T pendingInfo1 = SingleStaticResourceManager.this.pendingInfo;
      // Throws when the callback is given a null item.
      Objects.requireNonNull(pendingInfo1);
      T localInfo = SingleStaticResourceManager.this.localInfo;
      boolean update = localInfo == null
          || localInfo.versionCode < pendingInfo1.versionCode || !FileUtils.isFilePath(localInfo.dataFileLocalPath);
      setNeedUpdate(update);
    }

    @Override
    public final void onDataInfoFailed(String dataItemInfoUrl, ErrorType errorType, IOException e) {
      pendingInfo = null;
      setNeedUpdate(false);
    }
  }

  // 同步下载并加载数据项
  // 请保证是在非UI线程调用
  public static final <T extends DataItemInfo, D extends LoadedDataItem> void syncDownloadAndLoad(SingleStaticResourceManager<D, T> manager,
                                                                                                   T serverInfo,
                                                                                                   ResourceLoadListener<D, T> loadListener) {
    Logger.debug(TAG, "syncDownloadAndLoadDataItemList() called with: serverDataInfoList = " + serverInfo + ", loadListener = " + loadListener);
    // 需要下载
    T downloadInfo = serverInfo;
    T localInfo = manager.localInfo;
    // Download is skipped when the local item is at least as new as the server one and its file
    // exists, for example local 5 and server 5 with the file present.
    if (localInfo != null
        && localInfo.versionCode >= serverInfo.versionCode
        && FileUtils.isFilePath(localInfo.dataFileLocalPath)) {
      downloadInfo = null;
    }
    if (downloadInfo != null) {
      Logger.debug(TAG, "syncDownloadDataItemListFile() called with: dataItemInfoList = " + downloadInfo + ", loadListener = " + loadListener);
      ExecutorService executor = Executors.newSingleThreadExecutor();

      // 下载文件
      BooleanBox downloadResult = new BooleanBox();
      CountDownLatch countDownLatch = new CountDownLatch(1); // 提供倒数计时器，在超时或完成后释放所有等待
      // Each stage gets its own single-thread executor; the task is handed the result box and the
      // latch the caller waits on.
      executor.execute(new DownloadDataItemTask(manager, downloadInfo, loadListener, downloadResult, countDownLatch, 0));

      // 等待完成或超时
      try {
        // A timeout is not handled apart: await's result is ignored and downloadResult is read as
        // it stands. An interrupt is rethrown as the checked InterruptedException without being
        // declared.
        countDownLatch.await(manager.downloadTimeout, TimeUnit.MILLISECONDS);
      } catch (InterruptedException e) {
        throw rethrow(e);
      }
      // shutdown only stops new submissions; a task still running is left to finish.
      executor.shutdown();

      if (downloadResult.value) {
        if (loadListener != null) {
          loadListener.onDownloadSuccess(downloadInfo);
        }
      } else {
        // A failed download falls back to the local item below.
        downloadInfo = null;
      }
    }
    // 没有下载成功或下载的数据项不需要加载时，使用本地数据信息
    if (downloadInfo == null || !downloadInfo.loading) {
      downloadInfo = manager.localInfo;
    }
    if (downloadInfo != null) {
      Logger.debug(TAG, "syncLoadDataItemList() called with: dataItemInfoList = " + downloadInfo + ", loadListener = " + loadListener);
      ExecutorService executor = Executors.newSingleThreadExecutor();
      D result = manager.currentData;
      final Box<D> boxedResult = new Box<>();
      boxedResult.value = result;
      // A load task runs when the item asks for loading or there is no current data; otherwise
      // currentData is reported unchanged. Example: loading false with data already present skips
      // the task.
      if (downloadInfo.loading || boxedResult.value == null) {
        CountDownLatch countDownLatch = new CountDownLatch(1);
        executor.execute(
            new LoadDataItemTask(boxedResult, manager, downloadInfo, loadListener, countDownLatch, 0)
        );
        try {
          countDownLatch.await(manager.loadTimeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
          throw rethrow(e);
        }
        executor.shutdown();
      }
      // A null result, after a failed load or a timeout, is reported as NoDataError.
      if (boxedResult.value != null) {
        if (loadListener != null) {
          loadListener.onDataLoaded(boxedResult.value, downloadInfo);
        }
      } else {
        if (loadListener != null) {
          loadListener.onLoadError(downloadInfo, new LoadErrors.NoDataError());
        }
      }
    }
  }

  /**
   * Reports onRefreshStart, then fetches the server item. On success it runs syncDownloadAndLoad
   * inside the fetch callback, so that callback's thread blocks for the whole download and load.
   */
  public final void refreshDataList(ResourceLoadListener<D, T> loadListener) {
    Logger.debug(TAG, "doRefreshDataList() called with: loadListener = " + loadListener);
    String serverUrl = getServerUrl();
    if (loadListener != null) {
      loadListener.onRefreshStart(serverUrl);
    }
    fetchServerDataInfo(new DataInfoCallback<T>() {
      @Override
      public final void onDataInfoLoaded(String dataItemInfoUrl, T info) {
        // 加同步锁
        T dataInfoToDeal;
        synchronized (getSyncLock()) {
          // 尝试获取需要更新的数据
          pendingInfo = info;
          T pendingInfo1 = SingleStaticResourceManager.this.pendingInfo;
          // 新数据的maxVersion至少要大于等于localVersion
          int localVersion;
          // The assignment inside the condition calls getLocalVersion only for a non-null item.
          // The version must be at least 0 and at most maxAppVersionCode; for example, local 12
          // with maxAppVersionCode 10 is rejected.
          boolean isInOldest = pendingInfo1 != null
              && (localVersion = getLocalVersion()) >= 0 && localVersion <= pendingInfo1.maxAppVersionCode;
          dataInfoToDeal = (isInOldest) ? pendingInfo1 : null;
          if (dataInfoToDeal != null) {
            if (loadListener != null) {
              loadListener.onDataInfoReady(serverUrl, dataInfoToDeal);
            }
            syncDownloadAndLoad(SingleStaticResourceManager.this, dataInfoToDeal, loadListener);
            return;
          }
          // A rejection goes through this callback's own onDataInfoFailed, which reports
          // onRefreshError with DATA_ERROR.
          onDataInfoFailed(dataItemInfoUrl, ErrorType.DATA_ERROR, new DataException("无可更新数据"));
        }
      }

      @Override
      public final void onDataInfoFailed(String dataItemInfoUrl, ErrorType errorType, IOException e) {
        if (loadListener != null) {
          loadListener.onRefreshError(serverUrl, errorType, e);
        }
      }
    });
  }

  /**
   * 请求获取最新数据
   */
  public final void loadDataList(ResourceLoadListener<D, T> loadListener) {
    // Before initialization, the work is queued on the manager's single-thread executor as an
    // ActionRunnable instead of refreshing directly.
    if (initialized.get()) {
      refreshDataList(loadListener);
    } else {
      executor.execute(new ActionRunnable(0, this, loadListener));
    }
  }

  // 不声明受检异常地重新抛出
  @SuppressWarnings("unchecked")
  private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
    // The cast to E is erased, so the original throwable is thrown as it is; the RuntimeException
    // return type lets callers write throw rethrow(e).
    throw (E) thrown;
  }

  /**
   * Result of fetchServerDataInfo. onDataInfoLoaded receives a non-null item, and failures get the
   * URL, an error type and the exception.
   */
  public interface DataInfoCallback<T extends DataItemInfo> {
    void onDataInfoLoaded(String dataItemInfoUrl, T info);

    void onDataInfoFailed(String dataItemInfoUrl, ErrorType errorType, IOException e);
  }
}
