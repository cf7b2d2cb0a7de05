/*
 * Holds a successful call and its response and, when its call method is given a listener, casts it
 * to ErrorListener and passes both to handleRealResponse2; BaseCallback creates one after running
 * its own success handler.
 */
package app.download;

import network.ErrorListener;

import okhttp3.Call;
import okhttp3.Response;

import util.ListenerList;

public final class ResponseNotifier implements ListenerList.ListenerAction {
    public final Call call;
    public final Response response;

    public ResponseNotifier(Call call, Response response) {
        this.call = call;
        this.response = response;
    }

    @Override
    public final void call(ListenerList.Listener listener) {
        ErrorListener errorListener = (ErrorListener) listener;
        Call call = this.call;
        Response httpResponse = this.response;
        errorListener.handleRealResponse2(call, httpResponse);
    }
}
