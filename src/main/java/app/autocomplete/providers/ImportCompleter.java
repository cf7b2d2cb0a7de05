/*
 * Scans every import of the file and uses only static ones whose target is a qualified name. For
 * each, it looks up the type named before the last dot in the registry and offers the methods and
 * fields that match the imported member, or any member for "*", and that start with the name being
 * typed. Imports whose type the registry does not know are skipped. The result tells whether any
 * item was added.
 */
package app.autocomplete.providers;

import com.sun.tools.javac.tree.JCTree.JCCompilationUnit;
import com.sun.tools.javac.tree.JCTree.JCFieldAccess;
import com.sun.tools.javac.tree.JCTree.JCIdent;
import com.sun.tools.javac.tree.JCTree.JCImport;

import java.util.ArrayList;

import app.autocomplete.core.ExpressionPath;
import app.classindex.ClassRegistry;
import app.completion2.CompleteItem;
import app.completion3.TypeItem;
import app.completion3.ValueItem;

/**
 * Completes a plain name from the static imports of the file: with "import static
 * java.lang.Math.*", "ab" offers Math's abs methods.
 */
public final class ImportCompleter extends CompletionBase {

    public final ClassRegistry classCache;

    public ImportCompleter(ClassRegistry classCache) {
        this.classCache = classCache;
    }

    @Override
    public final boolean complete(JCCompilationUnit unit, ExpressionPath path, String prefix, ArrayList<CompleteItem> completeList) {
        // Only a bare identifier can stand for a statically imported member; qualified expressions
        // are left to the other completions.
        if (!(path.root instanceof JCIdent)) {
            return false;
        }
        // An empty name matches every member of a matching import, since startsWith("") holds.
        String name = typedName(prefix);
        boolean added = false;
        for (JCImport imp : unit.getImports()) {
            if (!imp.isStatic() || !(imp.qualid instanceof JCFieldAccess)) {
                continue;
            }
            JCFieldAccess qualid = (JCFieldAccess) imp.qualid;
            String member = qualid.name.toString();
            // For "import static java.lang.Math.abs", selected is "java.lang.Math" and member is
            // "abs".
            TypeItem type = classCache.findByName(qualid.selected.toString());
            if (type == null) {
                continue;
            }
            boolean all = member.equals("*");
            // A single-member import matches each overload of that name, so all of them are added.
            for (Object method : type.getMethods()) {
                CompleteItem item = (CompleteItem) method;
                if ((all || item.getName().equals(member)) && item.getName().startsWith(name)) {
                    applyPrefix(name, (app.completion2.BasicCompleteItem) item);
                    completeList.add(item);
                    added = true;
                }
            }
            for (ValueItem field : type.getFields()) {
                if ((all || field.getName().equals(member)) && field.getName().startsWith(name)) {
                    applyPrefix(name, field);
                    completeList.add(field);
                    added = true;
                }
            }
        }
        return added;
    }
}
