/*
 * Public-field holder for one completion suggestion: label, kind, texts, edits, a command and JSON
 * data. Unset fields stay null, 0 or false.
 */
package com.pelvimex.java_lsp.lsp;

import com.google.gson.JsonElement;

import java.util.List;

public class CompletionItem {

    public String label;
    public int kind;
    public String detail;
    public MarkupContent documentation;
    public boolean deprecated;
    public boolean preselect;
    public String sortText;
    public String filterText;
    public String insertText;
    public int insertTextFormat;
    public TextEdit textEdit;
    public List<TextEdit> additionalTextEdits;
    public List<Character> commitCharacters;
    public Command command;
    public JsonElement data;

}
