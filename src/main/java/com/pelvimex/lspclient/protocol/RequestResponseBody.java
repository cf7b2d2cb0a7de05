/*
 * Adds the JSON-RPC id to the base message and classifies a message by using -1 as "no id".
 */
package com.pelvimex.lspclient.protocol;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class RequestResponseBody<T> extends BasicRequestResponseDataBody<T> {

    @SerializedName(value = "id")
    private int id = -1;

    public RequestResponseBody() {
    }

    public RequestResponseBody(String method, int id) {
        this();
        this.id = id;
        setMethod(method);
    }

    public final int getId() {
        return id;
    }

    public final boolean isNotification() {
        // A notification has no id and a non-empty method, so a message with neither is not one.
        return id == -1 && getMethod().length() > 0;
    }

    public final boolean isResponse() {
        // Any message carrying an id, whether request or reply, returns true.
        return id != -1;
    }

}
