package com.pelvimex.lspclient.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Represents a location inside a resource, such as a line inside a text file.
 */
public final class Location {

    @SerializedName("uri")
    private String uri;

    /**
     * The range end is exclusive, as in LSP.
     */
    @SerializedName("range")
    private Range range;
}
