package app.expr;

import com.sun.tools.javac.tree.JCTree;

/**
 * Gives the expression that stands for a given one (a javac-side callback; ClickDispatcher
 * implements it).
 */
public interface ExprResolver {
    JCTree.JCExpression resolve(JCTree.JCExpression exprNode);
}
