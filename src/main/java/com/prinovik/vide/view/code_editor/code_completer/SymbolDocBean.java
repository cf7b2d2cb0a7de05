package com.prinovik.vide.view.code_editor.code_completer;

import androidx.annotation.Keep;

import c9.m_2;

import java.io.File;

import com.google.gson.annotations.SerializedName;


@Keep
public final class SymbolDocBean {
    @SerializedName("documentUrl")
    private final String documentUrl;

    private String symbol;
    private String prefix;

    /**
     * Every field starts as an empty string, so no getter returns null before a setter runs.
     */
    public SymbolDocBean() {
        this.documentUrl = "";
        this.symbol = "";
        this.prefix = "";
    }

    public final String getDocumentUrlOrFilePath() {
        return m_2.I0
                (this.prefix,
                        this.prefix.endsWith(String.valueOf(File.separatorChar)) ? this.documentUrl
                                : File.separatorChar + this.documentUrl);
    }

    public final String getSymbol() { return this.symbol; }

    public final void setDocumentHtmlPrefix(String prefix) {
        m_2.x("prefix", prefix);
        this.prefix = prefix;
    }

    public final void setSymbolName(String symbol) {
        m_2.x("symbol", symbol);
        this.symbol = symbol;
    }
}
