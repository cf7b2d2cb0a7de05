/*
 * Holds a JSON-RPC error's numeric code and message; a non-null instance makes
 * BasicRequestResponseDataBody.responseIsSucceed return false.
 */
package com.pelvimex.lspclient.protocol;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public final class ErrorResponseBody {

    @SerializedName(value = "code")
    private int code;

    @SerializedName(value = "message")
    private String message = "";

    public final int getCode() {
        return code;
    }

    public final String getMessage() {
        return message;
    }

    public final void setCode(int i) {
        code = i;
    }

    public final void setMessage(String str) {
        message = str;
    }

}
