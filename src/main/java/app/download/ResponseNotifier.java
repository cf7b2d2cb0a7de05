package app.download;

import network.ErrorListener;

import rd.w_2;
import rd.z_2;

import util.ListenerList;

/**
 * Replays one successful response to each registered ErrorListener through handleRealResponse2.
 */
public final class ResponseNotifier implements ListenerList.ListenerAction {
    public final rd.d call;
    public final z_2 response;

    public ResponseNotifier(w_2 call, z_2 response) {
        this.call = call;
        this.response = response;
    }

    @Override
    public final void dispatch(ListenerList.Listener listener) {
        ErrorListener errorListener = (ErrorListener) listener;
        rd.d call = this.call;
        z_2 httpResponse = this.response;
        errorListener.handleRealResponse2(call, httpResponse);
    }
}
