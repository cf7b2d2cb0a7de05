/*
 * Holds the documentation location for one code-completion symbol. Gson fills documentUrl from the
 * JSON field of the same name, while symbol and prefix are set afterwards through setters.
 * getDocumentUrlOrFilePath joins the prefix and the URL into one path. @Keep stops code shrinking
 * from removing or renaming the class.
 */
package com.prinovik.vide.view.code_editor.code_completer;

import androidx.annotation.Keep;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;

import com.google.gson.annotations.SerializedName;


@Keep
public final class SymbolDocBean {
    @SerializedName("documentUrl")
    private final String documentUrl;

    private String symbol;
    private String prefix;

    public SymbolDocBean() {
        // The empty string is only a default. Gson's reflective field setting replaces this final
        // value when the object is parsed.
        this.documentUrl = "";
        this.symbol = "";
        this.prefix = "";
    }

    public final String getDocumentUrlOrFilePath() {
        // A separator is inserted only when the prefix lacks one, so the prefixes /docs and /docs/
        // with the URL a.html both give /docs/a.html.
        return Intrinsics.stringPlus
                (this.prefix,
                        this.prefix.endsWith(String.valueOf(File.separatorChar)) ? this.documentUrl
                                : File.separatorChar + this.documentUrl);
    }

    public final String getSymbol() { return this.symbol; }

    public final void setDocumentHtmlPrefix(String prefix) {
        Intrinsics.checkNotNullParameter(prefix, "prefix");
        this.prefix = prefix;
    }

    public final void setSymbolName(String symbol) {
        Intrinsics.checkNotNullParameter(symbol, "symbol");
        this.symbol = symbol;
    }
}
