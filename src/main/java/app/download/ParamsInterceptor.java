package app.download;

import app.config.Logger;

import java.util.ArrayList;
import java.util.Map;

import qd.c_2;

import rd.r_2;
import rd.s_2;
import rd.x;
import rd.z_2;

import vd.f_2;

/**
 * Appends the query parameters stored in HttpHelper.cache under the URL's d value to every
 * outgoing request.
 */
public final class ParamsInterceptor implements s_2 {
    @Override
    public final z_2 a(f_2 chain) {
        final x originRequest = chain.f;
        r_2 url = originRequest.a;
        boolean isNeedAdd = false;
        if (url.d != null) {
            final String cache = url.d; // get from url
            Map<String, Object> store = HttpHelper.cache.get(cache);
            // A missing or empty map leaves the URL unchanged.
            isNeedAdd = !(store == null || store.isEmpty());
            if (isNeedAdd) {
                final r_2.a_2 urlBuilder = url.i();
                for (Map.Entry<String, Object> entry : store.entrySet()) {
                    final String key = entry.getKey();
                    final String value = entry.getValue().toString();
                    if (key == null) throw new NullPointerException("name == null");
                    if (urlBuilder.g == null) urlBuilder.g = new ArrayList<>();
                    // Each entry adds two list items, the encoded name and then the encoded value,
                    // so the list stays in name/value pairs.
                    urlBuilder.g.add(r_2.b(key, " !\"#$&'(),/:;<=>?@[]\\^`{|}~", false, false, true, true));
                    urlBuilder.g.add(value != null ? r_2.b(value, " !\"#$&'(),/:;<=>?@[]\\^`{|}~", false, false, true, true) : null);
                }
                url = urlBuilder.a();
            }
        }
        // The request is rebuilt on every call, even when no parameter was added.
        final x.a_2 requestBuilder = new x.a_2(originRequest);
        requestBuilder.d(url);
        final x request = requestBuilder.a();
        Logger.debug("OkHttpHelper", c_2.v(new StringBuilder().append("\n     final request:").append("\n     url:[").append(request.a).append("]").append("\n     header: ").append(request.c).append("\n     body: ").append((Object) null).append("\n     ").toString()));
        return chain.a(request, chain.b, chain.c, chain.d);
    }
}
