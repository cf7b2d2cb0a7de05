package app.text;

import network.ErrorType;

/** Receives a text loaded over the network (TextCallbackWrapper calls it on the main thread). */
public interface TextCallback {

    void onTextLoaded(String text);

    void onError(ErrorType errorType);
}
