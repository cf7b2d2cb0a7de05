/*
 * Adapts a ClassNameCompleter built over a package cache to the AutoCompleter calls: prepare2
 * moves the completer to the current unit and cursor, and complete hands it the chain's root and
 * the caller's result list.
 */
package editor.keyword;

import com.sun.source.tree.CompilationUnitTree;
import com.sun.tools.javac.tree.JCTree.JCCompilationUnit;

import java.util.ArrayList;

import app.autocomplete.core.ExpressionPath;
import app.autocomplete.providers.ClassNameCompleter;
import cache.PackageCache;
import autocomplete.AutoCompleter;
import expression.ExpressionChain;
import lsp.range.TokenRangeProvider;

/**
 * Completes a qualified name from the tree of known package and class names.
 */
public final class CandidateProvider extends AutoCompleter {

    public final ClassNameCompleter completer;

    public CandidateProvider(PackageCache cache) {
        this.completer = new ClassNameCompleter(cache);
    }

    /**
     * Runs the base preparation first, then updates the completer's position with the same unit
     * and cursor.
     */
    @Override
    public void prepare2(JCCompilationUnit unit, int cursor) {
        super.prepare2(unit, cursor);
        completer.updatePosition(unit, cursor);
    }

    /**
     * The unit must be a JCCompilationUnit or the cast throws; the raw cast lets the completer add
     * straight into result, and its answer is returned unchanged.
     */
    @Override
    public boolean complete(CompilationUnitTree unit, ExpressionChain chain, String prefix, ArrayList<TokenRangeProvider> result) {
        return completer.complete((JCCompilationUnit) unit, new ExpressionPath(chain.root), prefix, (ArrayList) result);
    }
}
