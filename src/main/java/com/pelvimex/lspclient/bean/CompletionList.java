/*
 * Completion result holding an incomplete flag, an untyped map of item defaults and the list of
 * items. items starts as an empty linked list and its setter rejects null; itemDefaults stays null
 * until it is set or parsed.
 */
package com.pelvimex.lspclient.bean;

import androidx.annotation.Keep;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import com.google.gson.annotations.SerializedName;

@Keep
public final class CompletionList {
    @SerializedName("isIncomplete")
    private boolean isIncomplete;
    @SerializedName("itemDefaults")
    private Map<String, ? extends Object> itemDefaults;
    @SerializedName("items")
    private List<CompletionItem> items;

    public CompletionList() {
        this.items = new LinkedList();
    }

    /**
     * Unchecked cast from the wildcard map type; the values remain whatever objects were stored,
     * for example the strings, numbers, maps or lists Gson builds for Object.
     */
    public final Map<String, Object> getItemDefaults() {
        return (Map<String, Object>) this.itemDefaults;
    }

    public final List<CompletionItem> getItems() {
        return this.items;
    }

    /**
     * False unless the JSON or setIncomplete sets it, since a boolean field defaults to false.
     */
    public final boolean isIncomplete() {
        return this.isIncomplete;
    }

    public final void setIncomplete(boolean z9) {
        this.isIncomplete = z9;
    }

    public final void setItemDefaults(Map<String, ? extends Object> map) {
        this.itemDefaults = map;
    }

    public final void setItems(List<CompletionItem> list) {
        Intrinsics.checkNotNullParameter(list, "<set-?>");
        this.items = list;
    }
}
