/*
 * Turns the outcome of each OkHttp call into a network_request_result analytics event. The failure
 * and real-response callbacks both feed buildParams, which gathers the request URL, method and
 * success flag. On failure it also adds the error type name and the exception text, and the map is
 * then reported through m_2.reportEvent.
 */
package report;

import c9.m_2;
import kotlin.jvm.internal.Intrinsics;
import network.ErrorListener;
import network.ErrorType;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.LinkedHashMap;

public final class NetworkRequestResultReporter implements ErrorListener {
  public static final NetworkRequestResultReporter INSTANCE = new NetworkRequestResultReporter();

  /**
   * Each group of keys is added only when its source is non-null, so a null call yields no URL,
   * method or success flag. LinkedHashMap keeps insertion order: url, method, success, error type,
   * exception.
   */
  public static LinkedHashMap buildParams(Call call, boolean requestIsSuc, ErrorType errorType, IOException exception) {
    LinkedHashMap params = new LinkedHashMap();
    if (call != null) {
      Request request = call.request();
      String url = request.url().toString();
      Intrinsics.checkNotNullExpressionValue(url, "request.url().toString()");
      String requestMethod = request.method();
      params.put("request_url", url);
      Intrinsics.checkNotNullExpressionValue(requestMethod, "requestMethod");
      params.put("request_method", requestMethod);
      params.put("request_is_succeed", Boolean.valueOf(requestIsSuc));
    }
    if (errorType != null) {
      params.put("request_error_type", errorType.name());
    }
    if (exception != null) {
      params.put("request_exception", exception.toString());
    }
    return params;
  }

  @Override
  public final void handleFailed2(Call call, Response response, ErrorType errorType, IOException e) {
    Intrinsics.checkNotNullParameter(errorType, "errorType");
    Intrinsics.checkNotNullParameter(e, "e");
    m_2.reportEvent("network_request_result", "网络请求结果", buildParams(call, false, errorType, e));
  }

  @Override
  public final void handleRealResponse2(Call call, Response response) {
    Intrinsics.checkNotNullParameter(call, "call");
    Intrinsics.checkNotNullParameter(response, "response");
    // The response is not inspected, so any response that arrives counts as a success here,
    // whatever its HTTP status code.
    m_2.reportEvent("network_request_result", "网络请求结果", buildParams(call, true, null, null));
  }
}
