package network;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import util.ListenerList;

/**
 * Hears the result of each network request: HttpHelper hands every registered listener to the
 * request's callback, which passes it the failure (with its ErrorType) or the good response.
 */
public interface ErrorListener extends ListenerList.Listener {

    /** The request failed; response is null when none arrived. */
    void handleFailed2(Call call, Response response, ErrorType errorType, IOException e);

    /** The request got a 2xx response with a body. */
    void handleRealResponse2(Call call, Response response);
}
