/*
 * Holds the result of a cursor search: the expression found at the offset as root, plus the
 * enclosing nodes that the finder prepends while unwinding.
 */
package app.autocomplete.core;

import java.util.LinkedList;

import com.sun.tools.javac.tree.JCTree;
import com.sun.tools.javac.tree.JCTree.JCErroneous;
import com.sun.tools.javac.tree.JCTree.JCExpression;

public final class ExpressionPath {
    public JCExpression root;
    // enclosing nodes, outermost first
    public final LinkedList<JCTree> chain = new LinkedList<>();

    public ExpressionPath(JCExpression exprNodeBase) {
        this.root = exprNodeBase;
    }

    /**
     * For a parse-error node the stored errors are printed instead of the node's source form; a
     * null root would throw here.
     */
    @Override
    public final String toString() {
        JCTree exprNode = this.root;
        if (exprNode instanceof JCErroneous) {
            return ((JCErroneous) exprNode).errs.toString();
        }
        return exprNode.toString();
    }
}
