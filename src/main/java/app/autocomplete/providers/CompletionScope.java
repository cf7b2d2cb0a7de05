package app.autocomplete.providers;

import com.sun.tools.javac.tree.JCTree;
import com.sun.tools.javac.tree.JCTree.JCBlock;
import com.sun.tools.javac.tree.JCTree.JCClassDecl;
import com.sun.tools.javac.tree.JCTree.JCCompilationUnit;
import com.sun.tools.javac.tree.JCTree.JCIdent;
import com.sun.tools.javac.tree.JCTree.JCMethodDecl;
import com.sun.tools.javac.tree.JCTree.JCVariableDecl;
import com.sun.tools.javac.tree.TreeInfo;
import com.sun.tools.javac.tree.TreeScanner;

import java.util.ArrayList;
import java.util.LinkedList;

import app.classindex.ClassRegistry;
import app.completion3.TypeItem;

/**
 * What is visible at a place of a parsed file: the variables declared around it, the class that
 * encloses it, and the registry that resolves type names.
 */
public final class CompletionScope {

    public final ClassRegistry classCache;
    public final JCCompilationUnit unit;
    public final TypeItem enclosingType;

    public CompletionScope(ClassRegistry classCache, JCCompilationUnit unit, TypeItem enclosingType) {
        this.classCache = classCache;
        this.unit = unit;
        this.enclosingType = enclosingType;
    }

    /**
     * The declaration the identifier refers to: the nearest variable of that name declared before
     * it in a block, method or class around it; null for none.
     */
    public JCVariableDecl findVariableDecl(JCCompilationUnit unit, JCIdent ident) {
        String name = ident.name.toString();
        JCVariableDecl found = null;
        for (JCVariableDecl decl : variablesAt(unit, TreeInfo.getStartPos(ident))) {
            if (decl.name.toString().equals(name)) {
                found = decl;
            }
        }
        return found;
    }

    /**
     * The variables visible at position, outermost first: fields of the classes around it, the
     * parameters of the method around it and the locals declared before it.
     */
    public ArrayList<JCVariableDecl> variablesAt(JCCompilationUnit unit, int position) {
        ArrayList<JCVariableDecl> result = new ArrayList<>();
        new TreeScanner() {
            private final LinkedList<JCTree> scopes = new LinkedList<>();

            @Override
            public void scan(JCTree tree) {
                if (tree == null) {
                    return;
                }
                boolean isScope = tree instanceof JCClassDecl || tree instanceof JCMethodDecl || tree instanceof JCBlock;
                if (isScope && !contains(unit, tree, position)) {
                    return;
                }
                if (tree instanceof JCVariableDecl && !scopes.isEmpty()) {
                    JCTree owner = scopes.getLast();
                    boolean before = TreeInfo.getStartPos(tree) < position;
                    if (owner instanceof JCClassDecl || owner instanceof JCMethodDecl || before) {
                        result.add((JCVariableDecl) tree);
                    }
                }
                if (isScope) {
                    scopes.addLast(tree);
                    super.scan(tree);
                    scopes.removeLast();
                } else {
                    super.scan(tree);
                }
            }
        }.scan(unit);
        return result;
    }

    /**
     * The innermost class declaration around position, or null.
     */
    public static JCClassDecl enclosingClass(JCCompilationUnit unit, int position) {
        JCClassDecl[] found = new JCClassDecl[1];
        new TreeScanner() {
            @Override
            public void visitClassDef(JCClassDecl tree) {
                if (contains(unit, tree, position)) {
                    found[0] = tree;
                    super.visitClassDef(tree);
                }
            }
        }.scan(unit);
        return found[0];
    }

    private static boolean contains(JCCompilationUnit unit, JCTree tree, int position) {
        int start = TreeInfo.getStartPos(tree);
        int end = TreeInfo.getEndPos(tree, unit.endPositions);
        return start <= position && position <= end;
    }
}
