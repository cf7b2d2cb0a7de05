/*
 * Carries the four failure values from BaseCallback.handleFailure and, when its call method is
 * given a listener, casts it to ErrorListener and passes them to handleFailed2. The kind field
 * picks a switch branch, but both branches make the same call, so every kind value behaves alike.
 */
package app.download;

import java.io.IOException;

import network.ErrorListener;
import network.ErrorType;

import okhttp3.Call;
import okhttp3.Response;

import util.ListenerList;

public final class FailureNotifier implements ListenerList.ListenerAction {
    public final Call call;
    public final Response response;
    public final ErrorType errorType;
    public final IOException exception;
    /**
     * BaseCallback passes 0.
     */
    public final int kind;

    public FailureNotifier(Call call, Response response, ErrorType errorType, IOException e, int kind) {
        this.kind = kind;
        this.call = call;
        this.response = response;
        this.errorType = errorType;
        this.exception = e;
    }

    @Override
    public final void call(ListenerList.Listener listener) {
        switch (this.kind) {
            case 0: {
                // The cast throws ClassCastException if the listener is not an ErrorListener.
                ErrorListener firmwareFailed = (ErrorListener) listener;
                Call call = this.call;
                Response httpResponse = this.response;
                ErrorType errorType = this.errorType;
                IOException iOException = this.exception;
                // The response is null for transport failures, and the call is null when
                // FileDownloadCallback reports a file-creation error.
                firmwareFailed.handleFailed2(call, httpResponse, errorType, iOException);
                return;
            }
            default: {
                ErrorListener errorListener = (ErrorListener) listener;
                Call call = this.call;
                Response httpResponse = this.response;
                ErrorType errorType = this.errorType;
                IOException iOException = this.exception;
                errorListener.handleFailed2(call, httpResponse, errorType, iOException);
                return;
            }
        }
    }
}
