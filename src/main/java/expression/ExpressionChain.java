/*
 * Result of an offset search: root is the innermost expression found, and parts holds the tree
 * nodes that enclose it, outermost first, filled from the front as CompleteExpression's search
 * returns.
 */
package expression;

import java.util.LinkedList;

import com.sun.tools.javac.tree.JCTree;
import com.sun.tools.javac.tree.JCTree.JCErroneous;
import com.sun.tools.javac.tree.JCTree.JCExpression;

public final class ExpressionChain {
    public final LinkedList<JCTree> parts;
    public JCExpression root;

    public String toString() {
        if (root instanceof JCErroneous) {
            return ((JCErroneous) root).errs.toString();
        }
        return root.toString();
    }

    public ExpressionChain(JCExpression root) {
        this.parts = new LinkedList<>();
        this.root = root;
    }
}
