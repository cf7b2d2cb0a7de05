/*
 * Adapts a NewExpressionCompleter over a class registry to the AutoCompleter calls: prepare2 gives
 * it the unit and cursor, and complete forwards the chain's root, prefix and result list to it.
 */
package editor.keyword;

import com.sun.source.tree.CompilationUnitTree;
import com.sun.tools.javac.tree.JCTree.JCCompilationUnit;

import java.util.ArrayList;

import app.autocomplete.core.ExpressionPath;
import app.autocomplete.providers.NewExpressionCompleter;
import app.classindex.ClassRegistry;
import autocomplete.AutoCompleter;
import expression.ExpressionChain;
import lsp.range.TokenRangeProvider;

/**
 * Completes the type after "new" with the constructors of the known classes it starts.
 */
public final class ClassNameProvider extends AutoCompleter {

    public final NewExpressionCompleter completer;

    public ClassNameProvider(ClassRegistry context) {
        this.completer = new NewExpressionCompleter(context);
    }

    /**
     * Base preparation runs before the completer's position is updated, so both work from the same
     * unit and cursor.
     */
    @Override
    public void prepare2(JCCompilationUnit unit, int cursor) {
        super.prepare2(unit, cursor);
        completer.updatePosition(unit, cursor);
    }

    /**
     * Throws ClassCastException for a unit that is not a JCCompilationUnit; items go directly into
     * result through the raw cast, and the completer's boolean is passed back.
     */
    @Override
    public boolean complete(CompilationUnitTree unit, ExpressionChain chain, String prefix, ArrayList<TokenRangeProvider> result) {
        return completer.complete((JCCompilationUnit) unit, new ExpressionPath(chain.root), prefix, (ArrayList) result);
    }
}
