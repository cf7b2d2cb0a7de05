/*
 * Takes the identifier at the end of the prefix and adds a fresh keyword item for each entry of
 * the editor's Java keyword list that starts with it. It sets the typed prefix on each item so
 * that picking it replaces the identifier. It returns whether any keyword matched.
 */
package app.autocomplete.providers;

import com.sun.tools.javac.tree.JCTree.JCCompilationUnit;
import com.sun.tools.javac.tree.JCTree.JCIdent;

import java.util.ArrayList;

import app.autocomplete.core.ExpressionPath;
import app.completion2.CompleteItem;
import app.completion3.KeywordItem;
import editor.keyword.JavaKeywordProvider;

/**
 * Completes a plain name with the Java keywords it starts.
 */
public final class KeywordCompleter extends CompletionBase {

    @Override
    public final boolean complete(JCCompilationUnit unit, ExpressionPath path, String prefix, ArrayList<CompleteItem> completeList) {
        if (!(path.root instanceof JCIdent)) {
            return false;
        }
        String name = typedName(prefix);
        // With nothing typed every keyword would match, so none is offered until at least one
        // identifier character is typed.
        if (name.isEmpty()) {
            return false;
        }
        boolean added = false;
        for (String keyword : JavaKeywordProvider.keywords) {
            if (keyword.startsWith(name)) {
                KeywordItem item = new KeywordItem(keyword);
                applyPrefix(name, item);
                completeList.add(item);
                added = true;
            }
        }
        return added;
    }
}
