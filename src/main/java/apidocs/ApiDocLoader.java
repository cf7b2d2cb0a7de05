/*
 * Manages downloaded API documents with one SingleStaticResourceManager per document item, plus
 * static caches that link list entries to loaders. Each loader stores data under
 * docsDir/<languageId>. isDataValid unzips a downloaded archive into a per-version folder and
 * records that folder in the item info, and createData then exposes the root HTML file. The helper
 * finds loaders by language through the shared list cache, starts loads, and reads per-symbol
 * documentation from the unpacked folder, fetching the list first when the cache is empty.
 */
package apidocs;

import c9.m_2;
import kotlin.jvm.internal.Intrinsics;

import com.prinovik.vide.learn.resource.api_doc.ApiDocumentItemInfo;

import com.prinovik.vide.view.code_editor.code_completer.SymbolDocBean;

import util.FileUtils;
import util.JsonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.loading2.LoadFailedType;

import app.compile.Language;

import app.config.AppConfigs;

import app.download.HttpHelper;

import app.ui2.DisplayUtils;

import data.resource.DataItemInfo;
import data.resource.LoadedDataItem;
import data.resource.SingleStaticResourceManager;

public final class ApiDocLoader extends SingleStaticResourceManager {

    /**
     * Without a cache directory the parent is null, so the path resolves as the relative path
     * api_docs.
     */
    public static final File docsDir = new File(m_2.hasCacheDir() ? m_2.cacheDir : null, "api_docs");

    /**
     * 文档列表缓存.
     */
    public static final List<ApiDocItem> apiDocListCache = Collections.synchronizedList(new ArrayList<>());

    /**
     * Maps zipFileInfoUrl to its loader so repeated requests for the same item share one loader;
     * no code here removes entries.
     */
    public static final Map<String, ApiDocLoader> loaderCache = Collections.synchronizedMap(new LinkedHashMap<>());

    /**
     * The item's docId, which names the storage folder under docsDir.
     */
    public final int languageId;

    /**
     * The item's zipFileInfoUrl, returned as the server URL.
     */
    public final String languageCode;

    public interface ApiDocCallback {
        void onSuccess(ApiDocList list);

        void onError(LoadFailedType loadFailedType);
    }

    @Override
    public void onDataUpdated(DataItemInfo itemInfo, DataItemInfo info) {
        ApiDocumentItemInfo item = (ApiDocumentItemInfo) itemInfo;
        ApiDocumentItemInfo newItem = (ApiDocumentItemInfo) info;

        // Deletes the previous info's unpacked folder, docsDir/<languageId>/<versionCode>, so its
        // outdated files are removed.
        File file = new File(getDataSaverDirectory(), String.valueOf(item.versionCode));
        FileUtils.deleteRecursively(file);
    }

    @Override
    public LoadedDataItem createData(DataItemInfo itemInfo) {
        ApiDocumentItemInfo apiDocumentItemInfo = (ApiDocumentItemInfo) itemInfo;

        String apiDocDataDirPath = apiDocumentItemInfo.apiDocDataDirPath;
        String rootFileName = apiDocumentItemInfo.rootFileName;

        // An empty root file name falls back to index.html; a missing or empty HTML file returns
        // null instead of an ApiDocFile.
        if (rootFileName.length() == 0) {
            rootFileName = "index.html";
        }

        final File htmlFile = new File(apiDocDataDirPath, rootFileName);

        if (FileUtils.isNonEmptyFile(htmlFile)) {
            return new ApiDocFile(htmlFile);
        }

        return null;
    }

    @Override
    public int getLocalVersion() {
        // The local version is the app's version code, not a document version.
        return AppConfigs.apkInfo.getVersionCode();
    }

    @Override
    public Class<ApiDocumentItemInfo> getDataItemClass() {
        return ApiDocumentItemInfo.class;
    }

    @Override
    public String getServerUrl() {
        return languageCode;
    }

    @Override
    public File getDataSaverDirectory() {
        return new File(docsDir, String.valueOf(languageId));
    }

    @Override
    public boolean isDataValid(DataItemInfo itemInfo) {
        boolean isValid;

        ApiDocumentItemInfo apiDocumentItemInfo = (ApiDocumentItemInfo) itemInfo;

        // For example, languageId 3 and versionCode 7 unpack into <docsDir>/3/7.
        final File outputDir = new File(getDataSaverDirectory(), String.valueOf(apiDocumentItemInfo.versionCode));

        try {
            // Clearing first keeps files from an earlier extraction out of the new folder.
            FileUtils.deleteRecursively(outputDir);
            final File zipFile = new File(apiDocumentItemInfo.dataFileLocalPath);
            m_2.unzip(zipFile, outputDir);

            // The info records where the docs were unpacked, and createData and findSymbolDoc read
            // this path.
            if (!Intrinsics.areEqual(apiDocumentItemInfo.apiDocDataDirPath, outputDir.getAbsolutePath())) {
                String absolutePath = outputDir.getAbsolutePath();
                Intrinsics.checkNotNullExpressionValue(absolutePath, "outputDir.absolutePath");
                apiDocumentItemInfo.apiDocDataDirPath = absolutePath;
            }

            isValid = true;
        } catch (Throwable unused) {
            FileUtils.deleteRecursively(outputDir);
            isValid = false;
        }

        return isValid;
    }

    /**
     * 一种语言对应一个数据源.
     */
    public ApiDocLoader(final int languageId, final String languageCode) {
        this.languageId = languageId;
        this.languageCode = languageCode;
        initStorage();
    }

    public static final class ApiDocLoaderHelper {

        /**
         * The document of a symbol in the language's downloaded API docs, or null when the docs
         * are not loaded or hold nothing for it. Each documented symbol has a file
         * "<scope><symbol>.json" in the docs' symbol_doc_file_dir, holding {"documentUrl": page
         * path relative to the docs root, with an optional "#anchor"}; scope is "" or a dotted
         * prefix such as "os.path.".
         */
        public static SymbolDocBean findSymbolDoc(Language language, String symbol, String scope) {
            ApiDocLoader loader = findByLanguage(language);
            // localInfo is null until the loader has local data, and in that case null is returned
            // below.
            ApiDocumentItemInfo info = loader == null ? null : (ApiDocumentItemInfo) loader.localInfo;
            if (info == null || info.apiDocDataDirPath.isEmpty()) {
                return null;
            }
            File symbolDir = new File(info.apiDocDataDirPath, info.symbolDocFileDir);
            // For scope os.path. and symbol join, the file is os.path.join.json inside symbolDir.
            File docFile = new File(symbolDir, scope + symbol + ".json");
            if (!FileUtils.isNonEmptyFile(docFile)) {
                return null;
            }
            SymbolDocBean doc = (SymbolDocBean) JsonUtils.fromJson(SymbolDocBean.class, FileUtils.readText(docFile));
            if (doc == null) {
                return null;
            }
            // The docs root is set as the prefix so that the relative documentUrl can be resolved
            // to a local page.
            doc.setDocumentHtmlPrefix(info.apiDocDataDirPath);
            doc.setSymbolName(symbol);
            return doc;
        }

        public static ApiDocLoader getOrCreate(ApiDocItem apiDocItem) {
            final int docId = apiDocItem.docId;
            final String zipFileInfoUrl = apiDocItem.zipFileInfoUrl;

            ApiDocLoader apiDocLoader = loaderCache.get(zipFileInfoUrl);

            // The first request for a URL creates the loader with docId as its languageId; later
            // requests get that same instance even if their docId differs.
            if (apiDocLoader == null) {
                apiDocLoader = new ApiDocLoader(docId, zipFileInfoUrl);
                loaderCache.put(zipFileInfoUrl, apiDocLoader);
            }

            return apiDocLoader;
        }

        public static ApiDocLoader findByLanguage(final Language language) {
            Intrinsics.checkNotNullParameter(language, "language");

            final List<ApiDocItem> apiDocListCache = ApiDocLoader.apiDocListCache;

            Intrinsics.checkNotNullExpressionValue(apiDocListCache, "apiDocListCache");

            // Walks the list cache in order and returns the loader of the first item whose docId
            // equals the language's code; an empty cache gives null.
            for (final ApiDocItem apiDocItem : apiDocListCache) {
                if (apiDocItem.docId == language.languageCode) {
                    return getOrCreate(apiDocItem);
                }
            }

            return null;
        }

        public static void refreshLanguage(final Language language, final boolean onlyIfMissing) {
            final ApiDocLoader apiDocLoader = findByLanguage(language);

            if (apiDocLoader == null) {
                return;
            }

            // With onlyIfMissing false the load always starts; with true it starts only when the
            // loader has no local info yet.
            if (!onlyIfMissing || apiDocLoader.localInfo == null) {
                apiDocLoader.loadDataList(new DisplayUtils());
            }

        }

        public static void fetchLanguage(Language language) {
            Intrinsics.checkNotNullParameter(language, "language");

            final List<ApiDocItem> list = ApiDocLoader.apiDocListCache;

            // An empty cache means the list must be fetched first, after which ApiDocLoadCallback
            // calls refreshLanguage with onlyIfMissing true.
            if (list.isEmpty()) {
                final ApiDocLoadCallback callback = new ApiDocLoadCallback(language, true);
                HttpHelper.get(AppConfigs.serverConfig.getApiDocListUrl(), new ApiDocListRequest(callback));
            } else {
                refreshLanguage(language, true);
            }
        }
    }
}
