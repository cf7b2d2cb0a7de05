package report;

import common.AppUtils;
import dc.ErrorListener;
import dc.ErrorType;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.LinkedHashMap;

public final class NetworkRequestResultReporter implements ErrorListener {
  public static final NetworkRequestResultReporter INSTANCE = new NetworkRequestResultReporter();

  /**
   * A field is added only when its argument is non-null, so a failure without a call reports just
   * the error type and exception. LinkedHashMap keeps the fields in insertion order.
   */
  public static LinkedHashMap buildParams(Call call, boolean requestIsSuc, ErrorType errorType, IOException exception) {
    LinkedHashMap params = new LinkedHashMap();
    if (call != null) {
      Request request = call.request();
      String url = request.url().toString();
      AppUtils.requireValue("request.url().toString()", url);
      String requestMethod = request.method();
      params.put("request_url", url);
      AppUtils.requireValue("requestMethod", requestMethod);
      params.put("request_method", requestMethod);
      // The success flag is recorded only when a call exists.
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
  public final void onRequestFailed(Call call, Response response, ErrorType errorType, IOException e) {
    AppUtils.requireParam("errorType", errorType);
    AppUtils.requireParam("e", e);
    // call may be null here, unlike in onRequestSucceeded; the URL, method and success flag are
    // then left out.
    AppUtils.reportEvent("network_request_result", "网络请求结果", buildParams(call, false, errorType, e));
  }

  @Override
  public final void onRequestSucceeded(Call call, Response response) {
    AppUtils.requireParam("call", call);
    AppUtils.requireParam("response", response);
    AppUtils.reportEvent("network_request_result", "网络请求结果", buildParams(call, true, null, null));
  }
}
