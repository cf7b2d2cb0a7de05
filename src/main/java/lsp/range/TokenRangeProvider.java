package lsp.range;

import com.pelvimex.java_lsp.lsp.Position;
import com.pelvimex.java_lsp.lsp.Range;

public abstract class TokenRangeProvider {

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

}
