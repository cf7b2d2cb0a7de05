/*
 * Takes the identifier at the end of the prefix and asks the registry for the types that begin
 * with it. It adds each returned type, with its typed prefix set so that picking it replaces that
 * identifier. It returns true when the registry yields at least one type.
 */
package app.autocomplete.providers;

import com.sun.tools.javac.tree.JCTree.JCCompilationUnit;
import com.sun.tools.javac.tree.JCTree.JCIdent;

import java.util.ArrayList;

import app.autocomplete.core.ExpressionPath;
import app.classindex.ClassRegistry;
import app.completion2.CompleteItem;
import app.completion3.TypeItem;

/**
 * Completes a plain name with the known types whose simple name starts with it.
 */
public final class TypeCompleter extends CompletionBase {

    public final ClassRegistry classCache;

    public TypeCompleter(ClassRegistry classCache) {
        this.classCache = classCache;
    }

    @Override
    public final boolean complete(JCCompilationUnit unit, ExpressionPath path, String prefix, ArrayList<CompleteItem> completeList) {
        // Qualified expressions are not handled here, only a bare name.
        if (!(path.root instanceof JCIdent)) {
            return false;
        }
        String name = typedName(prefix);
        // With nothing typed no registry lookup is made and false is returned.
        if (name.isEmpty()) {
            return false;
        }
        boolean added = false;
        for (Object found : classCache.findByPrefix(name, null)) {
            // Each object the registry returns is cast to TypeItem, so the lookup must yield only
            // types.
            TypeItem type = (TypeItem) found;
            applyPrefix(name, type);
            completeList.add(type);
            added = true;
        }
        return added;
    }
}
