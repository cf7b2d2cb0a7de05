/*
 * Completion trigger context holding a trigger kind number, fixed at construction but changeable
 * through its setter, and a trigger character that starts as an empty string. setTriggerCharacter
 * accepts null, and null then replaces the empty default.
 */
package com.pelvimex.lspclient.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public final class CompletionContext {
    @SerializedName("triggerKind")
    private int triggerKind;
    @SerializedName("triggerCharacter")
    private String triggerCharacter;

    /**
     * triggerCharacter starts empty, so its getter returns "" until a setter or parsing changes
     * it.
     */
    public CompletionContext(int i10) {
        this.triggerKind = i10;
        this.triggerCharacter = "";
    }

    public final String getTriggerCharacter() {
        return this.triggerCharacter;
    }

    public final int getTriggerKind() {
        return this.triggerKind;
    }

    public final void setTriggerCharacter(String str) {
        this.triggerCharacter = str;
    }

    public final void setTriggerKind(int i10) {
        this.triggerKind = i10;
    }
}
