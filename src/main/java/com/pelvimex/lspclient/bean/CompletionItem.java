/*
 * Gson-mapped completion entry with a label, a numeric kind, display and filter texts, insertion
 * settings, documentation, edits, a command and free-form data. The constructor sets label to an
 * empty string, kind to 1 and both lists to empty linked lists; every other field starts null. The
 * setters for label and the two lists throw on null, while the others accept null, so getters of
 * the optional fields may return null.
 */
package com.pelvimex.lspclient.bean;

import androidx.annotation.Keep;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

@Keep
public final class CompletionItem {
    @SerializedName("label")
    private String label;
    @SerializedName("kind")
    private int kind;
    @SerializedName("detail")
    private String detail;
    /**
     * Boxed Boolean, so an absent value (null) stays separate from an explicit false; preselect
     * below works the same way.
     */
    @SerializedName("deprecated")
    private Boolean deprecated;
    @SerializedName("preselect")
    private Boolean preselect;
    @SerializedName("sortText")
    private String sortText;
    @SerializedName("filterText")
    private String filterText;
    @SerializedName("insertText")
    private String insertText;
    /**
     * Boxed Integer, so null means no format was given; insertTextMode below works the same way.
     */
    @SerializedName("insertTextFormat")
    private Integer insertTextFormat;
    @SerializedName("insertTextMode")
    private Integer insertTextMode;
    @SerializedName("documentation")
    private MarkupContent documentation;
    /**
     * Typed as InsertReplaceEdit, so Gson maps the textEdit JSON object onto that class's fields.
     */
    @SerializedName("textEdit")
    private InsertReplaceEdit textEdit;
    @SerializedName("command")
    private Command command;
    @SerializedName("additionalTextEdits")
    private List<? extends TextEdit> additionalTextEdits;
    @SerializedName("commitCharacters")
    private List<String> commitCharacters;
    @SerializedName("labelDetails")
    private CompletionItemLabelDetails labelDetails;
    @SerializedName("data")
    private LSPAny data;

    public CompletionItem() {
        this.label = "";
        // Kind falls back to 1 when the JSON has no kind, because Gson runs this no-argument
        // constructor before it fills fields.
        this.kind = 1;
        // Both lists start empty, so a JSON message without these keys leaves empty lists rather
        // than null.
        this.additionalTextEdits = new LinkedList();
        this.commitCharacters = new LinkedList();
    }

    public static void getDeprecated$annotations() {
    }

    /**
     * The unchecked cast only changes the static type from the wildcard list; elements are the
     * same objects that were stored.
     */
    public final List<TextEdit> getAdditionalTextEdits() {
        return (List<TextEdit>) this.additionalTextEdits;
    }

    public final Command getCommand() {
        return this.command;
    }

    public final List<String> getCommitCharacters() {
        return this.commitCharacters;
    }

    public final LSPAny getData() {
        return this.data;
    }

    public final Boolean getDeprecated() {
        return this.deprecated;
    }

    public final String getDetail() {
        return this.detail;
    }

    public final MarkupContent getDocumentation() {
        return this.documentation;
    }

    public final String getFilterText() {
        return this.filterText;
    }

    public final String getInsertText() {
        return this.insertText;
    }

    public final Integer getInsertTextFormat() {
        return this.insertTextFormat;
    }

    public final Integer getInsertTextMode() {
        return this.insertTextMode;
    }

    public final int getKind() {
        return this.kind;
    }

    public final String getLabel() {
        return this.label;
    }

    public final CompletionItemLabelDetails getLabelDetails() {
        return this.labelDetails;
    }

    public final Boolean getPreselect() {
        return this.preselect;
    }

    public final String getSortText() {
        return this.sortText;
    }

    public final InsertReplaceEdit getTextEdit() {
        return this.textEdit;
    }

    /**
     * Throws NullPointerException on null, which keeps the list getter from returning null after a
     * set.
     */
    public final void setAdditionalTextEdits(List<? extends TextEdit> list) {
        Intrinsics.checkNotNullParameter(list, "<set-?>");
        this.additionalTextEdits = list;
    }

    public final void setCommand(Command command) {
        this.command = command;
    }

    /**
     * Rejects null in the same way, so commitCharacters stays a list.
     */
    public final void setCommitCharacters(List<String> list) {
        Intrinsics.checkNotNullParameter(list, "<set-?>");
        this.commitCharacters = list;
    }

    public final void setData(LSPAny lSPAny) {
        this.data = lSPAny;
    }

    public final void setDeprecated(Boolean bool) {
        this.deprecated = bool;
    }

    public final void setDetail(String str) {
        this.detail = str;
    }

    public final void setDocumentation(MarkupContent markupContent) {
        this.documentation = markupContent;
    }

    public final void setFilterText(String str) {
        this.filterText = str;
    }

    public final void setInsertText(String str) {
        this.insertText = str;
    }

    public final void setInsertTextFormat(Integer num) {
        this.insertTextFormat = num;
    }

    public final void setInsertTextMode(Integer num) {
        this.insertTextMode = num;
    }

    public final void setKind(int i10) {
        this.kind = i10;
    }

    /**
     * Rejects null, keeping label a string, which is empty by default.
     */
    public final void setLabel(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.label = str;
    }

    public final void setLabelDetails(CompletionItemLabelDetails completionItemLabelDetails) {
        this.labelDetails = completionItemLabelDetails;
    }

    public final void setPreselect(Boolean bool) {
        this.preselect = bool;
    }

    public final void setSortText(String str) {
        this.sortText = str;
    }

    /**
     * Accepts null, which clears the edit.
     */
    public final void setTextEdit(InsertReplaceEdit insertReplaceEdit) {
        this.textEdit = insertReplaceEdit;
    }
}
