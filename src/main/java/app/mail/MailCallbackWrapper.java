/*
 * Logs each outcome under the MailHandler tag, then forwards it to the wrapped callback. When that
 * callback is null, the wrapper only logs.
 */
package app.mail;

import app.config.Logger;


public final class MailCallbackWrapper implements MailCallback {

    public final MailCallback callback;

    public MailCallbackWrapper(MailCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess2() {
        Logger.log("MailHandler", "onSuccess() called");
        if (callback != null) {
            callback.onSuccess2();
        }
    }

    @Override
    public void onError2(Throwable e) {
        // The throwable is logged through string concatenation, so a null e is logged as "null"
        // and still forwarded.
        Logger.log("MailHandler", "onError() called with: e = " + e);
        if (callback != null) {
            callback.onError2(e);
        }
    }
}
