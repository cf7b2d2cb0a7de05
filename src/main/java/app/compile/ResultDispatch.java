/*
 * Packs an event so a ListenerList can replay it; kind chooses which listener type and callback
 * receive the two stored objects.
 */
package app.compile;

import network.ErrorListener;
import okhttp3.Call;
import okhttp3.Response;
import util.ListenerList;

public final class ResultDispatch implements ListenerList.ListenerAction {
    public final int kind;
    public final Object first;
    public final Object second;

    public ResultDispatch(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void call(ListenerList.Listener l) {
        // Kind 0, as sent by CallbackRelay, delivers an install success; any other kind treats the
        // pair as an HTTP call and response.
        switch (kind) {
            case 0:
                ((CompileListener) l).onSucceed((Language) first, (InstallStatus) second);
                return;
            default:
                ((ErrorListener) l).handleRealResponse2((Call) first, (Response) second);
                return;
        }
    }
}
