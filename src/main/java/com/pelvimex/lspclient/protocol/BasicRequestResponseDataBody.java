/*
 * Models one JSON-RPC message that Gson serializes and deserializes. A single generic slot carries
 * request params or a response result, and the error object marks a failed response. The
 * constructors chain down to the no-arg one, so jsonrpc is "2.0" and method is empty unless a
 * caller overrides them. getDataString serializes the whole object, subclass fields included,
 * through the shared Gson instance.
 */
package com.pelvimex.lspclient.protocol;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

import util.JsonUtils;

@Keep
public class BasicRequestResponseDataBody<T> {

    @SerializedName(value = "jsonrpc")
    private String jsonrpc = JSON_RPC_VERSION;

    /**
     * 当前请求的方法名.
     */
    @SerializedName(value = "method")
    private String method = "";

    /**
     * 对于请求消息:
     * 表示请求参数。
     * <p>
     * 对于响应消息:
     * 当响应成功时此属性有效，表示响应结果。
     */
    @SerializedName(value = "params", alternate = {"result"})
    private T params;

    @SerializedName(value = "error")
    private ErrorResponseBody error;

    public BasicRequestResponseDataBody(String method, String jsonrpc) {
        // Runs the default field setup first; the next two assignments then overwrite it.
        this();
        this.method = method;
        this.jsonrpc = jsonrpc;
    }

    /**
     * 第 2 位为 1 时 jsonrpc 使用默认版本.
     */
    public BasicRequestResponseDataBody(String method, String jsonrpc, int defaultsMask, DefaultConstructorMarker marker) {
        // Example: a mask of 2 with jsonrpc null gives "2.0", while a mask of 0 keeps the argument
        // as passed.
        this(method, (defaultsMask & 2) != 0 ? JSON_RPC_VERSION : jsonrpc);
    }

    public final ErrorResponseBody getError() {
        return error;
    }

    public final String getJsonrpc() {
        return jsonrpc;
    }

    public final String getMethod() {
        return method;
    }

    public final T getParams() {
        return params;
    }

    /**
     * True whenever no error object was parsed, and that includes every outgoing request.
     */
    public final boolean responseIsSucceed() {
        return error == null;
    }

    public final void setMethod(String str) {
        method = str;
    }

    public final void setParams(T t) {
        params = t;
    }

    public final String getDataString() {
        return JsonUtils.GSON.toJson(this);
    }

    /**
     * A message of the given method with jsonrpc "2.0".
     */
    public BasicRequestResponseDataBody(String method) {
        this(method, JSON_RPC_VERSION);
    }

    public BasicRequestResponseDataBody() {
        this.jsonrpc = BasicRequestResponseDataBody.JSON_RPC_VERSION;
        this.method = "";
    }

    private static final String JSON_RPC_VERSION = "2.0";

}
