/*
 * HTTP callback for the version check: a failure or a response is each passed to the
 * UpdateListener through a runnable posted with ThreadUtils.postDelayed at zero delay.
 */
package app.selfupdate;

import app.garvira.TaskRunnable;
import app.download.BaseCallback;
import app.download.HttpHelper;
import app.launch.UiTaskRunnable;
import kotlin.jvm.internal.Intrinsics;
import com.prinovik.vide.selfupdate.VersionUpdateInfo;
import network.ErrorType;
import okhttp3.Call;
import okhttp3.Response;
import util.JsonUtils;
import util.ThreadUtils;

import java.io.IOException;

public final class VersionCheckCallback extends BaseCallback {
  public final SelfUpdateUtils.UpdateListener listener;

  public VersionCheckCallback(SelfUpdateUtils.UpdateListener owner) {
    this.listener = owner;
  }

  @Override
  public final void handleFailed2(Call call, Response httpResponse, ErrorType errorType, IOException iOException) {
    Intrinsics.checkNotNullParameter(errorType, "errorType");
    Intrinsics.checkNotNullParameter(iOException, "e");
    super.handleFailed2(call, httpResponse, errorType, iOException);
    SelfUpdateUtils.UpdateListener listener = this.listener;
    // The failure details are not forwarded; only the listener reaches the posted task.
    ThreadUtils.postDelayed(new TaskRunnable(5, listener), 0);
  }

  @Override
  public final void handleRealResponse2(Call call, Response response) {
    Intrinsics.checkNotNullParameter(call, "call");
    Intrinsics.checkNotNullParameter(response, "response");
    super.handleRealResponse2(call, response);
    var responseBody = HttpHelper.readBody(response);
    VersionUpdateInfo versionUpdateInfo = null;
    // An empty body yields a null VersionUpdateInfo without a parse attempt, and that null is
    // still posted with the listener.
    if (!(responseBody.length() == 0)) {
      versionUpdateInfo = (VersionUpdateInfo) JsonUtils.fromJson(VersionUpdateInfo.class, responseBody);
    }
    SelfUpdateUtils.UpdateListener listener = this.listener;
    ThreadUtils.postDelayed(new UiTaskRunnable(5, versionUpdateInfo, listener), 0);
  }
}
