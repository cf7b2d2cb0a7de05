package app.autocomplete.core;

import java.util.LinkedList;

import app.parser.ExprNode;

/**
 * Holds the result of a cursor lookup. root is the innermost node that spans the offset, and
 * toString shows an ExprRootNode by its value.
 */
public final class ExpressionPath {
    public ExprNode.ExprNodeBase root;
    // enclosing nodes, outermost first
    public final LinkedList<ExprNode> chain = new LinkedList<>();

    public ExpressionPath(ExprNode.ExprNodeBase exprNodeBase) {
        this.root = exprNodeBase;
    }

    @Override
    public final String toString() {
        ExprNode exprNode = this.root;
        if (exprNode instanceof ExprNode.ExprRootNode) {
            return ((ExprNode.ExprRootNode) exprNode).value.toString();
        }
        return exprNode.toString();
    }
}
