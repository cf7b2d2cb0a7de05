/*
 * Holds a compiler's "abi" value read from JSON with Gson; @Keep keeps the class and its members
 * from being removed or renamed by shrinking.
 */
package com.eldatia.compile_task.c_cpp;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public final class CompilerInfo {
    @SerializedName("abi")
    private final String abi;

    public CompilerInfo() {
        // Gson sets this final field by reflection when the JSON has "abi"; otherwise it stays
        // empty.
        abi = "";
    }

    public final String getAbi() {
        return abi;
    }
}
