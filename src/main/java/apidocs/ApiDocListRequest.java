/*
 * Parses the API document list response, stores it in the shared list cache and reports the result
 * to an ApiDocCallback.
 */
package apidocs;

import app.download.HttpHelper;
import c9.m_2;
import kotlin.jvm.internal.Intrinsics;

import util.JsonUtils;

import java.io.IOException;
import java.util.List;

import app.download.BaseCallback;

import app.config.Logger;

import app.loading2.LoadFailedType;

import okhttp3.Call;
import okhttp3.Response;

import network.ErrorType;

public final class ApiDocListRequest extends BaseCallback {
    public final ApiDocLoader.ApiDocCallback callback;

    public ApiDocListRequest(ApiDocLoader.ApiDocCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handleFailed2(Call call, Response response, ErrorType errorType, IOException e) {
        Intrinsics.checkNotNullParameter(errorType, "errorType");
        Intrinsics.checkNotNullParameter(e, "e");
        super.handleFailed2(call, response, errorType, e);
        // The network error is converted to a LoadFailedType; the cache is left unchanged on this
        // path.
        callback.onError(m_2.toLoadFailedType(errorType));
    }

    @Override
    public void handleRealResponse2(Call call, Response response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        super.handleRealResponse2(call, response);
        String string = HttpHelper.readBody(response);

        try {
            new ApiDocList();

            ApiDocList apiDocList = (ApiDocList) JsonUtils.fromJson(ApiDocList.class, string);
            List<ApiDocItem> cache = ApiDocLoader.apiDocListCache;
            // The cache is cleared only after parsing returns. A null or empty list therefore
            // leaves it empty and reports EMPTY_DATA, while a parse exception keeps the old
            // entries.
            cache.clear();

            if (apiDocList == null || apiDocList.isEmpty()) {
                callback.onError(LoadFailedType.EMPTY_DATA);
                return;
            }

            cache.addAll(apiDocList);
            callback.onSuccess(apiDocList);
        } catch (Throwable t) {
            Logger.logError(t);
            callback.onError(LoadFailedType.DATA_ERROR);
        }
    }
}
