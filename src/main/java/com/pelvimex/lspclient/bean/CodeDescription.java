/*
 * Gson-mapped href string that defaults to empty; the class declares no accessors.
 */
package com.pelvimex.lspclient.bean;

import com.google.gson.annotations.SerializedName;

public final class CodeDescription {
    @SerializedName("href")
    private String href = "";

}
