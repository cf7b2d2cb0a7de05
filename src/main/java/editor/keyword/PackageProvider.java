/*
 * Adapts an ImportCompleter over a class registry to the AutoCompleter calls: prepare2 updates its
 * position, and complete forwards the root of the chain with the prefix and result list.
 */
package editor.keyword;

import com.sun.source.tree.CompilationUnitTree;
import com.sun.tools.javac.tree.JCTree.JCCompilationUnit;

import java.util.ArrayList;

import app.autocomplete.core.ExpressionPath;
import app.autocomplete.providers.ImportCompleter;
import app.classindex.ClassRegistry;
import autocomplete.AutoCompleter;
import expression.ExpressionChain;
import lsp.range.TokenRangeProvider;

/**
 * Completes a plain name from the static imports of the document.
 */
public final class PackageProvider extends AutoCompleter {

    public final ImportCompleter completer;

    public PackageProvider(ClassRegistry context) {
        this.completer = new ImportCompleter(context);
    }

    /**
     * Base preparation first, then the completer's position, both from the same unit and cursor.
     */
    @Override
    public void prepare2(JCCompilationUnit unit, int cursor) {
        super.prepare2(unit, cursor);
        completer.updatePosition(unit, cursor);
    }

    /**
     * Casting requires a JCCompilationUnit, else it throws; results land in the caller's list
     * through the raw cast, and the completer's answer is returned.
     */
    @Override
    public boolean complete(CompilationUnitTree unit, ExpressionChain chain, String prefix, ArrayList<TokenRangeProvider> result) {
        return completer.complete((JCCompilationUnit) unit, new ExpressionPath(chain.root), prefix, (ArrayList) result);
    }
}
