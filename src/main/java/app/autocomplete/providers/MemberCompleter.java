package app.autocomplete.providers;

import com.sun.tools.javac.tree.JCTree.JCClassDecl;
import com.sun.tools.javac.tree.JCTree.JCCompilationUnit;
import com.sun.tools.javac.tree.JCTree.JCIdent;
import com.sun.tools.javac.tree.JCTree.JCVariableDecl;

import java.util.ArrayList;
import java.util.HashSet;

import app.autocomplete.core.ExpressionPath;
import app.classindex.ClassRegistry;
import app.classindex.SignatureUtils;
import app.completion2.CompleteItem;
import app.completion3.ExecutableItem;
import app.completion3.FieldItem;
import app.completion3.TypeItem;

/**
 * Completes a plain name from what is in scope at the cursor: the locals and parameters declared
 * before it, the fields of the classes around it, and the methods of the class around it and of
 * its superclasses.
 */
public final class MemberCompleter extends CompletionBase {

    public final ClassRegistry classCache;

    public MemberCompleter(ClassRegistry classCache) {
        this.classCache = classCache;
    }

    @Override
    public final boolean complete(JCCompilationUnit unit, ExpressionPath path, String prefix, ArrayList<CompleteItem> completeList) {
        if (!(path.root instanceof JCIdent)) {
            return false;
        }
        String name = typedName(prefix);
        String lowerName = name.toLowerCase();
        CompletionScope scope = new CompletionScope(classCache, unit, null);
        boolean added = false;
        HashSet<String> seen = new HashSet<>();
        ArrayList<JCVariableDecl> variables = scope.variablesAt(unit, cursorPosition);
        // Inner declarations come last and hide outer ones of the same name.
        for (int i = variables.size() - 1; i >= 0; i--) {
            JCVariableDecl variable = variables.get(i);
            String variableName = variable.name.toString();
            if (variableName.toLowerCase().startsWith(lowerName) && seen.add(variableName)) {
                TypeItem type = SignatureUtils.resolveType(unit, variable.vartype, classCache);
                FieldItem item = new FieldItem((int) variable.mods.flags, type, variableName);
                applyPrefix(name, item);
                completeList.add(item);
                added = true;
            }
        }
        JCClassDecl enclosing = CompletionScope.enclosingClass(unit, cursorPosition);
        if (enclosing != null) {
            Object packageName = unit.getPackageName();
            String className = packageName == null ? enclosing.name.toString() : packageName + "." + enclosing.name;
            TypeItem type = classCache.findByName(className);
            // The class and then each superclass, as far as the registry knows them.
            for (int depth = 0; type != null && depth < 32; depth++) {
                for (Object method : type.getMethods()) {
                    ExecutableItem item = (ExecutableItem) method;
                    if (item.getName().toLowerCase().startsWith(lowerName) && seen.add(item.getText())) {
                        applyPrefix(name, item);
                        completeList.add(item);
                        added = true;
                    }
                }
                type = type instanceof app.completion3.ClassItem ? ((app.completion3.ClassItem) type).superType : null;
            }
        }
        return added;
    }
}
