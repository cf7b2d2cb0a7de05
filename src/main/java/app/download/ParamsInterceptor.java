/*
 * Adds per-host query parameters to each outgoing OkHttp request. It looks up the request host in
 * HttpHelper.paramsByKey, appends every entry of a non-empty map to the URL, rebuilds the request
 * with that URL, logs it and passes it on with chain.proceed.
 */
package app.download;

import app.config.Logger;

import java.io.IOException;
import java.util.Map;

import kotlin.text.StringsKt;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class ParamsInterceptor implements Interceptor {
    @Override
    public final Response intercept(Chain chain) throws IOException {
        final Request originRequest = chain.request();
        HttpUrl url = originRequest.url();
        boolean isNeedAdd = false;
        if (url.host() != null) {
            final String cache = url.host(); // get from url
            Map<String, Object> store = HttpHelper.paramsByKey.get(cache);
            // A missing or empty map leaves the URL unchanged, though the request is still rebuilt
            // and logged.
            isNeedAdd = !(store == null || store.isEmpty());
            if (isNeedAdd) {
                final HttpUrl.Builder urlBuilder = url.newBuilder();
                for (Map.Entry<String, Object> entry : store.entrySet()) {
                    final String key = entry.getKey();
                    // Values become strings through toString, so a null value throws
                    // NullPointerException.
                    final String value = entry.getValue().toString();
                    if (key == null) throw new NullPointerException("name == null");
                    // Each entry adds the encoded name and then the encoded value.
                    urlBuilder.addQueryParameter(key, value);
                }
                url = urlBuilder.build();
            }
        }
        final Request.Builder requestBuilder = originRequest.newBuilder();
        requestBuilder.url(url);
        final Request request = requestBuilder.build();
        // The logged body is always the literal null, not the request body.
        Logger.debug("OkHttpHelper", StringsKt.trimIndent(new StringBuilder().append("\n     final request:").append("\n     url:[").append(request.url()).append("]").append("\n     header: ").append(request.headers()).append("\n     body: ").append((Object) null).append("\n     ").toString()));
        return chain.proceed(request);
    }
}
