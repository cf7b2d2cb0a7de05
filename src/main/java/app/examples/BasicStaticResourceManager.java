package app.examples;

import com.google.gson.reflect.TypeToken;
import com.prinovik.vide.code_examples.CodeExample;
import com.prinovik.vide.code_examples.CodeExampleInfo;
import com.tencent.mmkv.MMKV;

import app.config.Logger;
import app.download.BaseCallback;
import app.download.HttpHelper;
import data.resource.DataItemInfo;
import network.DataException;
import network.ErrorType;
import okhttp3.Call;
import okhttp3.Response;
import util.JsonUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Resource made of many versioned items, listed page by page: page n lists its items at
 * getExampleListPath(n). A listed item is downloaded when it is new or newer than the stored one,
 * installed, remembered in kvStore and then loaded.
 *
 * @param <D> the loaded item
 */
public abstract class BasicStaticResourceManager<D extends CodeExample> {
    private static final String TAG = "BasicStaticResourceManager";
    private static final String DATA_ITEM_INFO_MAP_KEY = "local_data_item_info_map_json";

    /** Where downloaded files are kept; set before init runs. */
    public File dataSaverFile;
    /** Opened under dataSaverFile before init runs. */
    public MMKV kvStore;
    /** Init and every load run here, one after another. */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /** Set once the stored item infos are in dataItemInfos. */
    public volatile boolean initialized;
    /** Installed item infos by dataId. */
    public final ConcurrentHashMap<Integer, DataItemInfo> dataItemInfos = new ConcurrentHashMap<>();
    /** Loaded items by dataId. */
    public final ConcurrentHashMap<Integer, D> dataItems = new ConcurrentHashMap<>();
    /** The last page requested, or the one before it when its request failed; -1 before the first. */
    public volatile int pageIndex = -1;

    public abstract CodeExample loadExample(DataItemInfo info);

    public abstract String getExampleListPath(int pageIndex);

    public abstract void installExample(DataItemInfo info);

    /** No item was loaded for an info. */
    public static final class DataItemNotFoundException extends Exception {
        public DataItemNotFoundException() {
            super("data item not found");
        }
    }

    /** The item infos saved by earlier loads, by dataId; empty when there are none. */
    public final Map<Integer, DataItemInfo> loadDataItemInfoMap() {
        String json = kvStore == null ? null : kvStore.decodeString(DATA_ITEM_INFO_MAP_KEY, null);
        if (json == null || json.isEmpty()) {
            return new HashMap<>();
        }
        Map<Integer, CodeExampleInfo> saved = JsonUtils.fromJsonType(json, new TypeToken<HashMap<Integer, CodeExampleInfo>>() {}.getType());
        return saved == null ? new HashMap<>() : new HashMap<>(saved);
    }

    private void saveDataItemInfoMap() {
        if (kvStore != null) {
            kvStore.encode(DATA_ITEM_INFO_MAP_KEY, JsonUtils.GSON.toJson(new HashMap<>(dataItemInfos)));
        }
    }

    /** Loads the list again from its first page. */
    public final void doLoadDataList(DataItemLoadListener listener) {
        loadPage(0, listener);
    }

    /** Loads the page after the last one requested. */
    public final void doLoadMoreDataList(DataItemLoadListener listener) {
        loadPage(pageIndex + 1, listener);
    }

    /**
     * Requests the page's item list; the answer is handled off the main thread, where the items
     * are downloaded and loaded one by one.
     */
    public final void loadPage(final int page, final DataItemLoadListener listener) {
        pageIndex = page;
        if (listener != null) {
            listener.setLoadDataPageIndex2(page);
        }
        final String url = getExampleListPath(page);
        Logger.verbose(TAG, "loadPage() called with: page = " + page + ", url = " + url);
        if (listener != null) {
            listener.onStartLoad(url);
        }
        HttpHelper.get(url, new BaseCallback() {
            @Override
            public final void handleFailed2(Call call, Response response, ErrorType errorType, IOException e) {
                super.handleFailed2(call, response, errorType, e);
                if (errorType != ErrorType.PAGE_NOT_FOUND && pageIndex == page) {
                    pageIndex = page - 1;
                }
                // no list at the page's address: the pages have ended
                if (listener != null) {
                    listener.onGetDataItemInfoListFailed(url, errorType,
                            errorType == ErrorType.PAGE_NOT_FOUND ? new DataItemNotFoundException() : e);
                }
            }

            @Override
            public final void handleRealResponse2(Call call, Response response) {
                super.handleRealResponse2(call, response);
                ArrayList<CodeExampleInfo> infos = JsonUtils.fromJsonType(HttpHelper.readBody(response),
                        new TypeToken<ArrayList<CodeExampleInfo>>() {}.getType());
                if (infos == null) {
                    if (listener != null) {
                        listener.onGetDataItemInfoListFailed(url, ErrorType.DATA_ERROR, new DataException("no data item list"));
                    }
                    return;
                }
                if (listener != null) {
                    listener.onGetDataItemInfoListSucceed2(url, infos);
                }
                syncDownloadAndLoad(infos, listener);
            }
        });
    }

    /**
     * Each listed item whose stored copy is current is loaded from it; the others are downloaded
     * first. Items load in list order.
     */
    public final void syncDownloadAndLoad(List<? extends DataItemInfo> infos, DataItemLoadListener listener) {
        ArrayList<DataItemInfo> toLoad = new ArrayList<>();
        ArrayList<DataItemInfo> toDownload = new ArrayList<>();
        for (DataItemInfo info : infos) {
            DataItemInfo stored = dataItemInfos.get(info.dataId);
            if (stored != null && stored.versionCode >= info.versionCode
                    && new File(((CodeExampleInfo) stored).getCodeExampleDirPath()).isDirectory()) {
                toLoad.add(stored);
            } else {
                toDownload.add(info);
            }
        }
        // The tasks remove an item from the first list when it succeeds and from the second when
        // it fails, so what is left in each is the failed and the succeeded items.
        ArrayList<DataItemInfo> downloadFailed = new ArrayList<>(toDownload);
        ArrayList<DataItemInfo> downloadSucceed = new ArrayList<>(toDownload);
        for (int i = 0; i < toDownload.size(); i++) {
            new SyncDownloadSingleDataItemTask(this, i, toDownload.get(i), listener, downloadFailed, downloadSucceed).run();
        }
        if (listener != null) {
            listener.onDownloadDataItemFileListFinish(downloadSucceed, downloadFailed);
        }
        for (DataItemInfo info : infos) {
            if (downloadSucceed.contains(info)) {
                toLoad.add(info);
            }
        }
        ArrayList<DataItemInfo> loadFailed = new ArrayList<>(toLoad);
        ArrayList<DataItemInfo> loadSucceed = new ArrayList<>(toLoad);
        HashMap<Integer, D> loaded = new HashMap<>();
        for (DataItemInfo info : toLoad) {
            new SyncLoadSingleDataItemTask(this, info, listener, loaded, loadFailed, loadSucceed).run();
        }
        dataItems.putAll(loaded);
        ArrayList<D> loadedItems = new ArrayList<>();
        for (DataItemInfo info : infos) {
            D item = loaded.get(info.dataId);
            if (item != null) {
                loadedItems.add(item);
            }
        }
        if (listener != null) {
            listener.onLoadDataItemListFinish(loadSucceed, loadFailed, loadedItems);
        }
    }

    /**
     * Installs a freshly downloaded item and remembers it as the stored copy.
     */
    public final void downloadDataItem(DataItemInfo info) {
        installExample(info);
        info.loading = false;
        dataItemInfos.put(info.dataId, info);
        saveDataItemInfoMap();
    }

    public final CodeExample loadSingleDataItem(DataItemInfo info) {
        return loadExample(info);
    }
}
