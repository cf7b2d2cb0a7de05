/*
 * Sends HTTP GET requests through one shared OkHttp client, which is built lazily on first use and
 * carries a single interceptor. Every request goes through newRequest, which first copies each
 * global error listener onto the request's callback and then builds the request. Calls either run
 * in the background, with the callback passed to OkHttp, or run on the caller's thread, with the
 * callback's onResponse or handleFailure invoked directly. File downloads add a Range header so an
 * existing partial file is resumed. readBody turns any response into a string and never throws.
 */
package app.download;

import app.config.Logger;
import kotlin.jvm.internal.Intrinsics;
import network.ErrorListener;
import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;
import okio.BufferedSource;
import util.ListenerList;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public final class HttpHelper {
    /**
     * Built by getClient on first use. It is volatile so that the unlocked check there never sees
     * a half-built client.
     */
    public static volatile OkHttpClient client = null;
    /**
     * Added to every client that initClient builds, so it sees each request sent through this
     * helper.
     */
    public static final ParamsInterceptor interceptor = new ParamsInterceptor();
    /**
     * Global error listeners. newRequest adds each one to the callback of every request.
     */
    public static final ListenerList<ErrorListener> listeners = new ListenerList(false);
    public static final ConcurrentHashMap<String, Map<String, Object>> paramsByKey = new ConcurrentHashMap<>();

    /**
     * Adds every map entry as a header and then builds the request. addHeader appends, so it keeps
     * values already on the builder. Keys and values are cast to String, so any other type throws
     * ClassCastException. A null map builds the request without extra headers.
     */
    public static Request addHeaders(Request.Builder builder, Map map) {
        if (map != null) {
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                String key = (String) entry.getKey();
                String value = (String) entry.getValue();
                builder.addHeader(key, value);
            }
        }
        return builder.build();
    }

    /**
     * The callback is both given the error listeners and used as OkHttp's Callback. The Call is
     * returned so the caller can cancel it.
     */
    public static final Call enqueueRequest(String url, Map map, BaseCallback baseCallback) {
        Intrinsics.checkNotNullParameter(url, "url");
        Request request = newRequest(url, map, baseCallback);
        Call newCall = getClient().newCall(request);
        newCall.enqueue(baseCallback);
        return newCall;
    }

    /**
     * This has a side effect on the callback: each call adds all current listeners to it. Reusing
     * one callback for several requests adds them again each time.
     */
    public static Request newRequest(String url, Map headers, BaseCallback callback) {
        Intrinsics.checkNotNullParameter(url, "url");
        List<ErrorListener> list = listeners.listeners;
        Intrinsics.checkNotNullParameter(list, "listenerList");
        listeners.dispatch(errorListener -> callback.addListener(errorListener));
        Request.Builder requestBuilder = createRequestBuilder(url);
        // GET takes no body, so null is required here.
        requestBuilder.method("GET", null);
        return addHeaders(requestBuilder, headers);
    }

    /**
     * Rewrites ws: and wss: URLs to http: and https: before parsing. HttpUrl.get throws
     * IllegalArgumentException for a URL it cannot parse, such as one with no scheme.
     */
    public static Request.Builder createRequestBuilder(String url) {
        Request.Builder requestBuilder = new Request.Builder();
        if (url == null) {
            throw new NullPointerException("url == null");
        }
        // web socket schemes are requested over plain http(s)
        String scheme = null;
        int prefixLength = 0;
        if (url.regionMatches(true, 0, "ws:", 0, 3)) {
            scheme = "http:";
            prefixLength = 3;
        } else if (url.regionMatches(true, 0, "wss:", 0, 4)) {
            scheme = "https:";
            prefixLength = 4;
        }
        if (scheme != null) {
            url = scheme + url.substring(prefixLength);
        }
        requestBuilder.url(HttpUrl.get(url));
        return requestBuilder;
    }

    /**
     * Returns "" when there is no body or when anything is thrown. Throwables are logged, never
     * rethrown. The charset comes from Content-Type when it names a usable one, otherwise UTF-8.
     */
    public static final String readBody(Response httpResponse) {
        String body = "";
        Intrinsics.checkNotNullParameter(httpResponse, "response");
        try {
            ResponseBody responseBody = httpResponse.body();
            if (responseBody != null) {
                BufferedSource source = responseBody.source();
                String text;
                try {
                    MediaType contentType = responseBody.contentType();
                    Charset charset = StandardCharsets.UTF_8;
                    if (contentType != null) {
                        try {
                            // Charset.forName throws an IllegalArgumentException subclass for an
                            // illegal or unsupported name, and the catch below handles it.
                            String charsetName = contentType.charset() == null ? null : contentType.charset().name();
                            if (charsetName != null) {
                                charset = Charset.forName(charsetName);
                            }
                        } catch (IllegalArgumentException e) {
                            // unknown charset: keep the default
                        }
                    }
                    // A byte order mark at the start of the body overrides both the declared
                    // charset and the default.
                    text = source.readString(Util.bomAwareCharset(source, charset));
                } finally {
                    // Closing in finally releases the body even when decoding throws.
                    Util.closeQuietly(source);
                }
                if (text != null) {
                    body = text;
                }
            }
            return body;
        } catch (Throwable e) {
            Logger.logError(e);
            return "";
        }
    }

    /**
     * Sets an 8-second connect, read and write timeout. This method does not lock on its own:
     * getClient calls it under a lock, and a direct call replaces the shared client.
     */
    public static final void initClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(8L, TimeUnit.SECONDS);
        builder.readTimeout(8L, TimeUnit.SECONDS);
        builder.writeTimeout(8L, TimeUnit.SECONDS);
        ParamsInterceptor paramsInterceptor = interceptor;
        if (paramsInterceptor == null) {
            throw new IllegalArgumentException("interceptor == null");
        }
        builder.addInterceptor(paramsInterceptor);
        client = builder.build();
    }

    /**
     * Asynchronous download. The log line always shows null for headers and postValue. The result
     * reaches the caller only through the callback.
     */
    public static final Call startFileDownload2(String url, FileDownloadCallback fileDownloadCallback) {
        Intrinsics.checkNotNullParameter(url, "fileUrl");
        StringBuilder sb = new StringBuilder("startFileDownload() called with: fileUrl = [");
        sb.append(url);
        sb.append("], headers = [");
        sb.append((Object) null);
        sb.append("], postValue = [");
        sb.append((Object) null);
        sb.append("], callback = [");
        sb.append(fileDownloadCallback);
        sb.append(']');
        Logger.debug("OkHttpHelper", sb.toString());
        Map map = null;
        // resume from the end of the partial file
        if (fileDownloadCallback.append && fileDownloadCallback.file.exists()) {
            map = new HashMap();
            StringBuilder range = new StringBuilder("bytes=");
            range.append(fileDownloadCallback.file.length());
            range.append('-');
            map.put("Range", range.toString());
        }
        return enqueueRequest(url, map, fileDownloadCallback);
    }

    /**
     * Blocking GET with a fresh BaseCallback that still receives the global listeners. The
     * returned Response is left open for the caller. Returns null after logging when an
     * IOException occurs.
     */
    public static Response executeGet(String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        BaseCallback baseCallback = new BaseCallback();
        Request newRequest = newRequest(url, (Map) null, baseCallback);
        Call newCall = getClient().newCall(newRequest);
        Response httpResponse = null;
        try {
            httpResponse = newCall.execute();
            baseCallback.onResponse(newCall, httpResponse);
        } catch (IOException e) {
            // httpResponse is null here if execute threw. It is set if onResponse threw after the
            // response arrived.
            baseCallback.handleFailure(newCall, httpResponse, e);
            Logger.logError(e);
            return null;
        }
        return httpResponse;
    }

    /**
     * Like executeGet, but uses the caller's callback and headers. An IOException goes only to
     * handleFailure and leads to a null return, without logging.
     */
    public static Response executeSyncWithHeaders(String url, Map headers, BaseCallback callback) {
        Intrinsics.checkNotNullParameter(url, "url");
        Request newRequest = newRequest(url, headers, callback);
        Call newCall = getClient().newCall(newRequest);
        Response result = null;
        Response httpResponse = null;
        try {
            httpResponse = newCall.execute();
            callback.onResponse(newCall, httpResponse);
            result = httpResponse;
        } catch (IOException e) {
            callback.handleFailure(newCall, httpResponse, e);
        }
        return result;
    }

    /**
     * Runs the download on the caller's thread. The Response is discarded, so the outcome is known
     * only through the callback.
     */
    public static void startFileDownloadSync(String url, FileDownloadCallback2 fileDownloadCallback2) {
        Intrinsics.checkNotNullParameter(url, "fileUrl");
        StringBuilder sb = new StringBuilder("startFileDownload() called with: fileUrl = [");
        sb.append(url);
        sb.append("], headers = [");
        sb.append((Object) null);
        sb.append("], postValue = [");
        sb.append((Object) null);
        sb.append("], callback = [");
        sb.append(fileDownloadCallback2);
        sb.append(']');
        Logger.debug("OkHttpHelper", sb.toString());
        Map map = null;
        // resume from the end of the partial file
        if (fileDownloadCallback2.append && fileDownloadCallback2.file.exists()) {
            map = new HashMap();
            StringBuilder range = new StringBuilder("bytes=");
            range.append(fileDownloadCallback2.file.length());
            range.append('-');
            map.put("Range", range.toString());
        }
        executeSyncWithHeaders(url, map, fileDownloadCallback2);
    }

    /**
     * Asynchronous GET without headers. The Call is dropped, so it cannot be cancelled from here.
     */
    public static final void get(String url, BaseCallback baseCallback) {
        Intrinsics.checkNotNullParameter(url, "url");
        enqueueRequest(url, null, baseCallback);
    }

    /**
     * Double-checked locking: the check inside the lock stops two threads from each building a
     * client.
     */
    public static OkHttpClient getClient() {
        if (client == null) {
            synchronized (HttpHelper.class) {
                if (client == null) {
                    initClient();
                }
            }
        }
        OkHttpClient okHttpClient = client;
        Intrinsics.checkNotNull(okHttpClient);
        return okHttpClient;
    }

    static {
        new LinkedList();
    }
}
