package app.autocomplete.providers;

import com.sun.tools.javac.tree.JCTree.JCCompilationUnit;

import java.util.ArrayList;

import app.autocomplete.core.ExpressionPath;
import app.completion2.CompleteItem;
import app.completion3.PackageItem;
import cache.PackageCache;

/**
 * Completes a qualified name from the tree of known package and class names: "java.util.Ar"
 * offers the names under java.util that start with "Ar".
 */
public final class ClassNameCompleter extends CompletionBase {

    public final PackageCache cache;

    public ClassNameCompleter(PackageCache cache) {
        this.cache = cache;
    }

    @Override
    public final boolean complete(JCCompilationUnit unit, ExpressionPath path, String prefix, ArrayList<CompleteItem> completeList) {
        int dot = prefix.lastIndexOf('.');
        if (dot < 0) {
            return false;
        }
        String parent = prefix.substring(0, dot).trim();
        String name = prefix.substring(dot + 1);
        PackageItem node;
        try {
            node = cache.root.findChild(parent);
        } catch (NullPointerException e) {
            // A segment of the parent path is not a known package.
            return false;
        }
        if (node == null) {
            return false;
        }
        boolean added = false;
        for (PackageItem child : node.children.values()) {
            if (child.name.startsWith(name)) {
                applyPrefix(name, child);
                completeList.add(child);
                added = true;
            }
        }
        return added;
    }
}
