/*
 * Turns OkHttp call outcomes into one success path and one failure path. onResponse sends a 2xx
 * response with a body to handleRealResponse2, and every other response, like onFailure, to
 * handleFailure, which picks an ErrorType and a tip from connectivity and the exception class,
 * shows the tip and then calls handleFailed2. isCallbackAsync decides whether those handlers run
 * on the current thread, followed by a notifier passed to dispatch, or are handed to
 * BackgroundExecutor. The default handle methods only log.
 */
package app.download;

import app.garvira.EditorRunnable;
import app.dialog2.ResultUpdater;

import com.prinovik.pycoding.R;

import c9.m_2;

import app.config.Logger;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import network.ErrorListener;
import network.ErrorType;
import network.NotFoundException;
import network.ServerException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import util.BackgroundExecutor;
import util.ListenerList;
import util.NetworkUtils;

/**
 * It is both an ErrorListener and a ListenerList of ErrorListener, so the handle methods it
 * overrides are the same ones the notifiers invoke on listeners.
 */
public class BaseCallback extends ListenerList<ErrorListener> implements Callback, ErrorListener {
    @Override
    public void handleFailed2(Call call, Response gotResponse, ErrorType errorType, IOException e) {
        Logger.debug("NetworkCallback", "handleFailed() called with: call = [" + call + "], errorType = [" + errorType + "], e = [" + e + "]");
    }

    @Override
    public final void onFailure(final Call call, final IOException e) {
        // A transport-level failure has no response, so null is passed as gotResponse.
        handleFailure(call, null, e);
    }

    @Override
    public final void onResponse(final Call call, final Response httpResponse) {
        // Anything outside 200 to 299, or a 2xx with no body, counts as a failure; a 204 with a
        // null body takes this branch.
        if (httpResponse.code() < 200 || httpResponse.code() >= 300 || httpResponse.body() == null) {
            IOException realResponseException = null;
            String errorMessage;
            String unknownError = "未知错误!";
            errorMessage = unknownError;
            // Only 4xx and 5xx get their own exception class; 1xx, 3xx and unmatched codes fall
            // back to a plain IOException carrying the message.
            int code = httpResponse.code();
            if (code >= 100 && code < 200) {
                errorMessage = "请继续发送请求数据!";
            } else if (code >= 300 && code < 400) {
                errorMessage = "资源被重定向!";
            } else if (code >= 400 && code < 500) {
                errorMessage = "资源未找到!";
                realResponseException = new NotFoundException();
            } else if (code >= 500) {
                errorMessage = "服务器错误，请稍候重试";
                realResponseException = new ServerException();
            }

            // The empty-body note only reaches an exception when no 4xx or 5xx exception was made:
            // a 204 with no body yields an IOException with the unknown-error text plus the note.
            if (httpResponse.body() == null) errorMessage += ", 响应体为空!";
            if (realResponseException == null) realResponseException = new IOException(errorMessage);
            handleFailure(call, httpResponse, realResponseException);
            // no failure handler reads the body, so the connection is given back here
            m_2.closeQuietly(httpResponse.body());
        } else {
            // True runs the success handler here and then dispatches a ResponseNotifier; the
            // default false hands this callback, the call and the response to BackgroundExecutor
            // in an EditorRunnable with the value 4.
            if (isCallbackAsync()) {
                handleRealResponse2(call, httpResponse);
                dispatch(new ResponseNotifier(call, httpResponse));
            } else {
                BackgroundExecutor.execute(new EditorRunnable(this, call, httpResponse, 4));
            }
        }
    }

    @Override
    public void handleRealResponse2(Call call, Response response) {
        Logger.debug("NetworkCallback", "handleRealResponse() called with: call = [" + call + "], response = [" + response + "]");
    }

    /**
     * Subclasses return true to keep the handlers on the thread that delivered the result.
     */
    public boolean isCallbackAsync() {
        return false;
    }

    public final void handleFailure(final Call call, final Response gotResponse, final IOException e) {
        Logger.debug("NetworkCallback", "onFailure() called with: call = [" + call + "], gotResponse = [" + gotResponse + "], e = [" + e + "]");
        int errorTipResId;
        ErrorType errorType;
        // Connectivity is tested first, so even a ServerException while offline is reported as
        // NETWORK_NOT_AVAILABLE; the rest goes by exception class, and anything unmatched, such as
        // the plain IOException from onResponse, becomes DATA_ERROR.
        if (!NetworkUtils.isNetworkAvailable()) {
            errorTipResId = R.string.network_cannot_connect_tip;
            errorType = ErrorType.NETWORK_NOT_AVAILABLE;
        } else if (e instanceof SocketTimeoutException) {
            errorTipResId = R.string.connect_timeout_tip;
            errorType = ErrorType.SOCKET_READ_WRITE_TIMEOUT;
        } else if (e instanceof ConnectException) {
            errorTipResId = R.string.server_error_tip;
            errorType = ErrorType.CONNECT_FAILED;
        } else if (e instanceof NotFoundException) {
            errorTipResId = R.string.server_error_tip;
            errorType = ErrorType.PAGE_NOT_FOUND;
        } else if (e instanceof ServerException) {
            errorTipResId = R.string.server_error_tip;
            errorType = ErrorType.SERVER_INTERNAL_ERROR;
        } else {
            errorTipResId = R.string.data_error_tip;
            errorType = ErrorType.DATA_ERROR;
        }
        // The tip is shown before any handler runs, on whatever thread called handleFailure.
        m_2.showTip(errorTipResId);
        if (isCallbackAsync()) {
            handleFailed2(call, gotResponse, errorType, e);
            // Kind 0 selects the first switch branch of FailureNotifier.
            dispatch(new FailureNotifier(call, gotResponse, errorType, e, 0));
        } else {
            BackgroundExecutor.execute(new ResultUpdater(this, call, gotResponse, errorType, e, 2));
        }
    }
}
