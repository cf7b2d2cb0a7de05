/*
 * Finds the expression under a cursor offset in a javac compilation unit and collects the nodes
 * that lead to it. findInClass walks class members, findInExpression descends through statements
 * (with findInList for statement lists), and buildPath descends through compound expressions until
 * no child spans the offset. Nodes are prepended as the recursion unwinds, so the chain ends up
 * outermost first. Every range test compares the one stored offset with start positions taken from
 * the tree and end positions taken from the unit's end-position table.
 */
package app.autocomplete.core;

import java.util.Iterator;

import com.sun.tools.javac.util.List;
import com.sun.tools.javac.tree.EndPosTable;
import com.sun.tools.javac.tree.JCTree;
import com.sun.tools.javac.tree.JCTree.*;
import com.sun.tools.javac.tree.TreeInfo;

public final class CompleteExpressionFinder {
    // cursor offset to look for
    public int level;
    /**
     * The end side of every range test comes from this table through TreeInfo.getEndPos.
     */
    public EndPosTable source;

    /**
     * The offset and table are fixed per instance, so each cursor position needs its own finder.
     */
    public CompleteExpressionFinder(JCCompilationUnit root, int i) {
        this.level = i;
        this.source = root.endPositions;
    }

    /**
     * Lets each level wrap a result while unwinding. A null path stays null, so a failed search
     * passes straight through, and a null node leaves the path unchanged. The same path object is
     * modified and returned.
     */
    public static ExpressionPath prepend(JCTree exprNode, ExpressionPath expressionPath) {
        if (expressionPath != null) {
            if (exprNode != null) {
                expressionPath.chain.addFirst(exprNode);
            }
            return expressionPath;
        }
        return null;
    }

    /**
     * Follows the first child whose span holds the offset in a binary, array-access, assignment,
     * conditional, parenthesized or cast expression, passing the current node down as the next
     * parent. exprNode, the caller's parent, is prepended to whatever the recursion returns.
     * Example with the cursor on b in the statement a + b: the lhs test fails and the rhs matches.
     * buildPath(b, binary) returns a path rooted at b with an empty chain, and the statement is
     * prepended, giving the chain [statement].
     */
    public final ExpressionPath buildPath(JCExpression exprNodeBase, JCTree exprNode) {
        JCExpression exprNodeBase2;
        if (exprNodeBase instanceof JCBinary) {
            JCBinary binaryNode = (JCBinary) exprNodeBase;
            exprNodeBase2 = binaryNode.lhs;
            // Children are tested in source order and the first match wins, so if both operands'
            // ranges include the offset the left one is taken.
            if (isInRange(exprNodeBase2)) {
                return prepend(exprNode, buildPath(exprNodeBase2, binaryNode));
            }
            exprNodeBase2 = binaryNode.rhs;
            if (isInRange(exprNodeBase2)) {
                return prepend(exprNode, buildPath(exprNodeBase2, binaryNode));
            }
        } else if (!(exprNodeBase instanceof JCArrayAccess)) {
            if (exprNodeBase instanceof JCAssign) {
                JCAssign assignNode = (JCAssign) exprNodeBase;
                exprNodeBase2 = assignNode.lhs;
                if (isInRange(exprNodeBase2)) {
                    return prepend(exprNode, buildPath(exprNodeBase2, assignNode));
                }
                exprNodeBase2 = assignNode.rhs;
                if (isInRange(exprNodeBase2)) {
                    return prepend(exprNode, buildPath(exprNodeBase2, assignNode));
                }
            } else if (exprNodeBase instanceof JCConditional) {
                JCConditional ifNode = (JCConditional) exprNodeBase;
                exprNodeBase2 = ifNode.cond;
                if (isInRange(exprNodeBase2)) {
                    return prepend(exprNode, buildPath(exprNodeBase2, ifNode));
                }
                exprNodeBase2 = ifNode.truepart;
                if (isInRange(exprNodeBase2)) {
                    return prepend(exprNode, buildPath(exprNodeBase2, ifNode));
                }
                exprNodeBase2 = ifNode.falsepart;
                if (isInRange(exprNodeBase2)) {
                    return prepend(exprNode, buildPath(exprNodeBase2, ifNode));
                }
            } else if (exprNodeBase instanceof JCParens) {
                JCParens castArgNode = (JCParens) exprNodeBase;
                exprNodeBase2 = castArgNode.expr;
                if (isInRange(exprNodeBase2)) {
                    return prepend(exprNode, buildPath(exprNodeBase2, castArgNode));
                }
            } else if (exprNodeBase instanceof JCTypeCast) {
                JCTypeCast indexNode = (JCTypeCast) exprNodeBase;
                exprNodeBase2 = indexNode.expr;
                if (isInRange(exprNodeBase2)) {
                    return prepend(exprNode, buildPath(exprNodeBase2, indexNode));
                }
            }
        } else {
            JCArrayAccess arrayNode = (JCArrayAccess) exprNodeBase;
            exprNodeBase2 = arrayNode.indexed;
            if (isInRange(exprNodeBase2)) {
                return prepend(exprNode, buildPath(exprNodeBase2, arrayNode));
            }
            exprNodeBase2 = arrayNode.index;
            if (isInRange(exprNodeBase2)) {
                return prepend(exprNode, buildPath(exprNodeBase2, arrayNode));
            }
        }
        // Reached when no child holds the offset, or when the node is another kind such as a
        // method call, identifier or literal. The node itself becomes the root; for example, the
        // whole a + b is the root when the cursor sits on the operator.
        return new ExpressionPath(exprNodeBase);
    }

    // true when the cursor offset lies within the node's span
    public final boolean isInRange(JCTree exprNode) {
        boolean z = false;
        // Null children, such as a missing else branch, initializer or finally block, simply don't
        // match.
        if (exprNode == null) {
            return false;
        }
        int startOffset = TreeInfo.getStartPos(exprNode);
        int endOffset = TreeInfo.getEndPos(exprNode, this.source);
        int i = this.level;
        // Both bounds are inclusive, so the end position itself counts as inside. A node from 10
        // to 15 matches offsets 10 through 15, including a cursor placed right after its last
        // character.
        if (startOffset <= i && i <= endOffset) {
            z = true;
        }
        return z;
    }

    /**
     * Statements are tried in list order, and the first successful search is returned as is, with
     * no parent prepended. An empty list gives null. The same method also serves for a for-loop's
     * init and step lists.
     */
    public final ExpressionPath findInList(List exprList) {
        Iterator<JCStatement> it = ((List<JCStatement>) exprList).iterator();
        while (it.hasNext()) {
            ExpressionPath inExpression = findInExpression(it.next());
            if (inExpression != null) {
                return inExpression;
            }
        }
        return null;
    }

    /**
     * Rejects any statement whose span misses the offset, so only the branch holding the cursor is
     * descended into. For each statement kind, the header expression (condition, selector, lock,
     * initializer) goes to buildPath with the statement as parent. Nested statements are searched
     * afterwards, and a hit there gets the statement prepended. Unhandled kinds, and statements
     * whose children miss the offset, return null.
     */
    public final ExpressionPath findInExpression(JCStatement expr) {
        JCExpression exprNodeBase;
        if (!isInRange(expr)) {
            return null;
        }
        if (expr instanceof JCBlock) {
            JCBlock castNode = (JCBlock) expr;
            return prepend(castNode, findInList(castNode.stats));
        } else if (expr instanceof JCClassDecl) {
            return findInClass((JCClassDecl) expr);
        } else {
            if (expr instanceof JCWhileLoop) {
                JCWhileLoop fieldAccessNode = (JCWhileLoop) expr;
                exprNodeBase = fieldAccessNode.cond;
                if (isInRange(exprNodeBase)) {
                    return buildPath(exprNodeBase, expr);
                }
                return prepend(expr, findInExpression(fieldAccessNode.body));
            } else if (expr instanceof JCDoWhileLoop) {
                JCDoWhileLoop arrayAccessNode = (JCDoWhileLoop) expr;
                exprNodeBase = arrayAccessNode.cond;
                if (isInRange(exprNodeBase)) {
                    return buildPath(exprNodeBase, arrayAccessNode);
                }
                return prepend(arrayAccessNode, findInExpression(arrayAccessNode.body));
            } else if (expr instanceof JCExpressionStatement) {
                // When the statement contains the offset but its expression does not, such as a
                // position covered only by the statement's own punctuation, this falls through to
                // null.
                exprNodeBase = ((JCExpressionStatement) expr).expr;
                if (isInRange(exprNodeBase)) {
                    return buildPath(exprNodeBase, expr);
                }
            } else if (expr instanceof JCForLoop) {
                JCForLoop ternaryNode = (JCForLoop) expr;
                // The parts are tried in source order: init, condition, step, then body.
                ExpressionPath findInList = findInList(ternaryNode.init);
                if (findInList != null) {
                    return prepend(ternaryNode, findInList);
                }
                exprNodeBase = ternaryNode.cond;
                if (isInRange(exprNodeBase)) {
                    return buildPath(exprNodeBase, ternaryNode);
                }
                findInList = findInList(ternaryNode.step);
                if (findInList != null) {
                    return prepend(ternaryNode, findInList);
                }
                findInList = findInExpression(ternaryNode.body);
                if (findInList != null) {
                    return prepend(ternaryNode, findInList);
                }
            } else if (expr instanceof JCIf) {
                JCIf methodCallNode = (JCIf) expr;
                exprNodeBase = methodCallNode.cond;
                if (isInRange(exprNodeBase)) {
                    return buildPath(exprNodeBase, methodCallNode);
                }
                JCStatement expr2 = methodCallNode.thenpart;
                ExpressionPath findInExpression = findInExpression(expr2);
                if (findInExpression != null) {
                    return prepend(methodCallNode, findInExpression);
                }
                if (methodCallNode.elsepart != null) {
                    findInExpression = findInExpression(methodCallNode.elsepart);
                    if (findInExpression != null) {
                        return prepend(methodCallNode, findInExpression);
                    }
                }
            } else if (expr instanceof JCLabeledStatement) {
                JCLabeledStatement parenNode = (JCLabeledStatement) expr;
                return prepend(parenNode, findInExpression(parenNode.body));
            } else if (expr instanceof JCReturn) {
                JCReturn nameNode = (JCReturn) expr;
                exprNodeBase = nameNode.expr;
                if (isInRange(exprNodeBase)) {
                    return buildPath(exprNodeBase, nameNode);
                }
            } else if (expr instanceof JCSwitch) {
                JCSwitch chainNode = (JCSwitch) expr;
                exprNodeBase = chainNode.selector;
                if (isInRange(exprNodeBase)) {
                    return buildPath(exprNodeBase, chainNode);
                }
                // Each case's label is tested before its statements. A hit inside a case's
                // statements is returned without the case or the switch being prepended. When
                // getExpression returns null, only that case's statements are searched.
                Iterator it = chainNode.cases.iterator();
                while (it.hasNext()) {
                    JCCase argNode = (JCCase) it.next();
                    exprNodeBase = argNode.getExpression();
                    if (isInRange(exprNodeBase)) {
                        return buildPath(exprNodeBase, argNode);
                    }
                    ExpressionPath findInList2 = findInList(argNode.stats);
                    if (findInList2 != null) {
                        return findInList2;
                    }
                }
            } else if (expr instanceof JCEnhancedForLoop) {
                JCEnhancedForLoop unaryNode = (JCEnhancedForLoop) expr;
                exprNodeBase = unaryNode.expr;
                if (isInRange(exprNodeBase)) {
                    return buildPath(exprNodeBase, unaryNode);
                }
                return prepend(unaryNode, findInExpression(unaryNode.body));
            } else if (expr instanceof JCThrow) {
                JCThrow thisNode = (JCThrow) expr;
                if (isInRange(thisNode.expr)) {
                    return buildPath(thisNode.expr, thisNode);
                }
            } else if (expr instanceof JCTry) {
                JCTry lambdaNode = (JCTry) expr;
                ExpressionPath findInExpression2 = findInExpression(lambdaNode.body);
                if (findInExpression2 != null) {
                    return prepend(lambdaNode, findInExpression2);
                }
                // Within each catch clause the parameter is searched before the body. A hit gets
                // the clause and then the try prepended, which leaves the try outermost.
                Iterator it2 = lambdaNode.catchers.iterator();
                while (it2.hasNext()) {
                    ExpressionPath findInExpression3;
                    JCCatch branchNode = (JCCatch) it2.next();
                    findInExpression2 = findInExpression(branchNode.param);
                    if (findInExpression2 == null) {
                        findInExpression2 = findInExpression(branchNode.body);
                    }
                    if (findInExpression2 != null) {
                        findInExpression3 = findInExpression2;
                        findInExpression2.chain.addFirst(branchNode);
                        findInExpression3.chain.addFirst(lambdaNode);
                        return findInExpression3;
                    }
                }
                // A try without finally passes null here, and findInExpression rejects it through
                // isInRange.
                return prepend(lambdaNode, findInExpression(lambdaNode.finalizer));
            } else if (expr instanceof JCVariableDecl) {
                // The initializer is tested before the declared type.
                JCVariableDecl varNode = (JCVariableDecl) expr;
                exprNodeBase = varNode.init;
                if (isInRange(exprNodeBase)) {
                    return buildPath(exprNodeBase, varNode);
                }
                exprNodeBase = varNode.vartype;
                if (isInRange(exprNodeBase)) {
                    return buildPath(exprNodeBase, varNode);
                }
            } else if (expr instanceof JCSynchronized) {
                JCSynchronized newNode = (JCSynchronized) expr;
                exprNodeBase = newNode.lock;
                if (isInRange(exprNodeBase)) {
                    return buildPath(exprNodeBase, newNode);
                }
                return prepend(newNode, findInExpression(newNode.body));
            }
        }
        return null;
    }

    /**
     * Members are visited in declaration order, and the first one holding the offset decides the
     * result, which then gets the class prepended. Fields go through findInExpression and nested
     * classes recurse; other member kinds are passed over. findInExpression also reaches this
     * method, for local class declarations.
     */
    public final ExpressionPath findInClass(JCClassDecl classNode) {
        System.out.println("CompleteExpression.getExpressionFromClass");
        if (!isInRange(classNode)) {
            return null;
        }
        ExpressionPath findInClass = null;
        for (JCTree exprNode2 : classNode.defs) {
            if (exprNode2 instanceof JCMethodDecl) {
                JCMethodDecl methodNode = (JCMethodDecl) exprNode2;
                System.out.println("CompleteExpression.getExpressionFromMethod");
                // parameters first, then the method body
                findInClass = null;
                Iterator<JCVariableDecl> it = methodNode.params.iterator();
                while (it.hasNext()) {
                    findInClass = findInExpression((JCVariableDecl) it.next());
                    if (findInClass != null) {
                        break;
                    }
                }
                if (findInClass != null) {
                    findInClass.chain.addFirst(methodNode);
                } else {
                    // A method without a body passes null here, which yields no match.
                    findInClass = prepend(methodNode, findInExpression(methodNode.body));
                }
            } else if (exprNode2 instanceof JCVariableDecl) {
                findInClass = findInExpression((JCVariableDecl) exprNode2);
            } else if (exprNode2 instanceof JCClassDecl) {
                findInClass = findInClass((JCClassDecl) exprNode2);
            }
            if (findInClass != null) {
                return prepend(classNode, findInClass);
            }
        }
        return null;
    }
}
