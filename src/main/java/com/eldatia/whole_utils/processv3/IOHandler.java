/*
 * Passes the events of a native subprocess to a ProcessCallback. Exit, error-output and output
 * events are each logged first and then forwarded. Input is read from the callback when requested.
 * With a null callback, each method only logs, and getInput returns an empty string.
 * ProcessUtilsV3.runCommand creates one of these per run and hands it to the native
 * execInSubprocess.
 */
package com.eldatia.whole_utils.processv3;


import app.config.Logger;

import process.ProcessCallback;

public class IOHandler {
    private static final String TAG = "IOHandler";
    private final ProcessCallback processCallback;

    public IOHandler(ProcessCallback processCallback) {
        this.processCallback = processCallback;
    }

    /**
     * The message is only logged; the callback receives just exitCode and exitType.
     */
    public void doFinish(int exitCode, int exitType, String message) {
        Logger.d(TAG, new StringBuilder("doFinish() called with: resCode = [").append(exitCode).append("], errCode = [").append(exitType).append("], errMsg = [")
                .append(message).append("]").toString());
        if (processCallback != null)
            processCallback.onFinish(exitCode, exitType);
    }

    public void doErrorOutput(String errLine) {
        Logger.e(TAG, "doErrorOutput() called with: output = [" + errLine + "]");
        if (processCallback != null)
            processCallback.onErrorOutput(errLine);
    }

    public void doOutput(String line) {
        Logger.d(TAG, "doOutput() called with: output = [" + line + "]");
        if (processCallback != null)
            processCallback.onOutput(line);
    }

    /**
     * The empty-string fallback keeps the caller from receiving null when no callback is set.
     */
    public String getInput() {
        if (processCallback != null) {
            return processCallback.getInput();
        } else {
            return "";
        }
    }
}
