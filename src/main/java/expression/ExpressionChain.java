package expression;

import java.util.LinkedList;

import syntax.ExprNode;
import syntax.ExprNode.ExprGroup;
import syntax.ExprNode.ExprNodeBase;
import syntax.ExprNode.ExprVar;

/**
 * Holds the node found at the position as root, with the nodes that enclose it in parts, outermost
 * first.
 */
public final class ExpressionChain {
    public final LinkedList<ExprNode> parts;
    public ExprNodeBase root;

    public String toString() {
        // A group root prints only its items.
        if (root instanceof ExprGroup) {
            return ((ExprGroup) root).items.toString();
        }
        return root.toString();
    }

    public ExpressionChain(ExprVar root) {
        this.parts = new LinkedList<>();
        this.root = root;
    }

    public ExpressionChain(ExprNodeBase root) {
        this.parts = new LinkedList<>();
        this.root = root;
    }
}
