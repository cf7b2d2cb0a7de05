package com.pelvimex.lspclient.bean;

import json.JsonFieldName;

/**
 * Represents a location inside a resource, such as a line inside a text file.
 */
public final class Location {

    @JsonFieldName("uri")
    private String uri;

    /**
     * The range end is exclusive, as in LSP.
     */
    @JsonFieldName("range")
    private Range range;
}
