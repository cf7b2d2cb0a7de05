/*
 * Server completion options added to WorkDoneProgressOptions: trigger characters, commit
 * characters, a resolve flag and a map of per-item boolean flags. Every field starts null and can
 * be set to null again.
 */
package com.pelvimex.lspclient.bean;

import androidx.annotation.Keep;

import java.util.List;
import java.util.Map;

import com.google.gson.annotations.SerializedName;

@Keep
public final class CompletionOptions extends WorkDoneProgressOptions {
    @SerializedName("triggerCharacters")
    private List<String> triggerCharacters;
    @SerializedName("allCommitCharacters")
    private List<String> allCommitCharacters;
    @SerializedName("resolveProvider")
    private Boolean resolveProvider;
    @SerializedName("completionItem")
    private Map<String, Boolean> completionItem;

    public final List<String> getAllCommitCharacters() {
        return this.allCommitCharacters;
    }

    public final Map<String, Boolean> getCompletionItem() {
        return this.completionItem;
    }

    /**
     * Reads the labelDetailsSupport entry from the completionItem map. It returns false when the
     * map is null, when the key is missing or when the stored value is null, and otherwise unboxes
     * the stored Boolean. For example, {labelDetailsSupport=true} gives true, while an empty map
     * gives false.
     */
    public final boolean getCompletionItemLabelDetailsSupport() {
        Boolean bool;
        Map<String, Boolean> map = this.completionItem;
        if (map != null && (bool = map.get("labelDetailsSupport")) != null) {
            return bool;
        }
        return false;
    }

    public final Boolean getResolveProvider() {
        return this.resolveProvider;
    }

    public final List<String> getTriggerCharacters() {
        return this.triggerCharacters;
    }

    public final void setAllCommitCharacters(List<String> list) {
        this.allCommitCharacters = list;
    }

    public final void setCompletionItem(Map<String, Boolean> map) {
        this.completionItem = map;
    }

    public final void setResolveProvider(Boolean bool) {
        this.resolveProvider = bool;
    }

    public final void setTriggerCharacters(List<String> list) {
        this.triggerCharacters = list;
    }
}
