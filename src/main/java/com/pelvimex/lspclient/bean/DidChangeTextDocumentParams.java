/*
 * Builds change data for one versioned document by appending maps to contentChanges. fullChange
 * adds a map holding only text, which is the whole new content, and increatalChange adds a map
 * with a range and text for a partial edit. Entries keep the order in which these methods are
 * called, and nothing removes them.
 */
package com.pelvimex.lspclient.bean;

import androidx.annotation.Keep;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import com.google.gson.annotations.SerializedName;

@Keep
public final class DidChangeTextDocumentParams {
    @SerializedName("textDocument")
    private VersionedTextDocumentIdentifier textDocument;
    @SerializedName("contentChanges")
    private final List<Map<String, Object>> contentChanges;

    public DidChangeTextDocumentParams(VersionedTextDocumentIdentifier versionedTextDocumentIdentifier) {
        Intrinsics.checkNotNullParameter(versionedTextDocumentIdentifier, "versionedTextDocumentIdentifier");
        // The list is final and created once here, so every appended change stays for the life of
        // this object.
        this.contentChanges = new LinkedList();
        this.textDocument = versionedTextDocumentIdentifier;
    }

    /**
     * For example, fullChange("abc") appends {text=abc}; the null check rejects null text.
     */
    public final void fullChange(String str) {
        Intrinsics.checkNotNullParameter(str, "newWholeText");
        HashMap hashMap = new HashMap();
        hashMap.put("text", str);
        this.contentChanges.add(hashMap);
    }

    public final VersionedTextDocumentIdentifier getTextDocument() {
        return this.textDocument;
    }

    /**
     * For example, a range with "x" appends {range=<that Range>, text=x}; the Range object itself
     * is stored in the map.
     */
    public final void increatalChange(Range range, String str) {
        Intrinsics.checkNotNullParameter(range, "changeRange");
        Intrinsics.checkNotNullParameter(str, "rangeNewText");
        HashMap hashMap = new HashMap();
        hashMap.put("range", range);
        hashMap.put("text", str);
        this.contentChanges.add(hashMap);
    }

    public final void setTextDocument(VersionedTextDocumentIdentifier versionedTextDocumentIdentifier) {
        this.textDocument = versionedTextDocumentIdentifier;
    }
}
