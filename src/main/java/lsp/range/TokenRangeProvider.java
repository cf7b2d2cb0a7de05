package lsp.range;

import com.pelvimex.java_lsp.lsp.Position;
import com.pelvimex.java_lsp.lsp.Range;

import app.completion2.BasicCompleteItem;
import app.completion2.CompleteItemType;
import app.editor3.CodeEditorView2;

/**
 * A Java completion candidate. The language server sends it as an LSP item (getLine is its LSP
 * kind); the editor's own Java completer shows it on the completion board as a complete item.
 */
public abstract class TokenRangeProvider extends BasicCompleteItem {

    public abstract String getText();

    public abstract String getSource();

    public abstract int getLine();

    public abstract String getLabel();

    /**
     * Assumes the token sits on one line and ends at endCol, so the start column is endCol minus
     * the token length.
     */
    public Range tokenRange(int endLine, int endCol, String tokenText) {
        return new Range(new Position(endLine, endCol - tokenText.length()), new Position(endLine, endCol));
    }

    @Override
    public void attachEditor(CodeEditorView2 codeEditorView) {
        insertImpl(codeEditorView, getText());
    }

    @Override
    public CompleteItemType getItemType() {
        switch (getLine()) {
            case 2:
                return CompleteItemType.METHOD;
            case 4:
                return CompleteItemType.CONSTRUCTION;
            case 5:
                return CompleteItemType.FIELD;
            case 7:
                return CompleteItemType.CLASS;
            case 9:
                return CompleteItemType.PACKAGE_IMPORT;
            case 14:
                return CompleteItemType.KEYWORD;
            default:
                return CompleteItemType.TEXT;
        }
    }

    @Override
    public String getName() {
        return getText();
    }

    @Override
    public String getReturnType() {
        return getLabel();
    }

    @Override
    public String getDescription() {
        return getSource();
    }
}
