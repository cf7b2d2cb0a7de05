package autocomplete;

import com.sun.source.tree.CompilationUnitTree;
import com.sun.tools.javac.tree.JCTree.JCCompilationUnit;

import java.util.ArrayList;

import expression.ExpressionChain;
import lsp.range.TokenRangeProvider;

/**
 * One kind of Java completion for the language server: prepare2 is told the parsed document and
 * the cursor, then complete adds the items it finds for the expression at the cursor.
 */
public abstract class AutoCompleter {

    public JCCompilationUnit unit;
    public int cursor;

    public void prepare2(JCCompilationUnit unit, int cursor) {
        this.unit = unit;
        this.cursor = cursor;
    }

    /**
     * Adds the items for the expression chain at the cursor; prefix is the text from the start of
     * that expression to the cursor. Returns whether this completion applied; this base adds
     * nothing.
     */
    public boolean complete(CompilationUnitTree unit, ExpressionChain chain, String prefix, ArrayList<TokenRangeProvider> result) {
        return false;
    }
}
