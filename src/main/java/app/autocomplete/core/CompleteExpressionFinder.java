package app.autocomplete.core;

import java.util.Iterator;

import app.collection.ExprList;
import app.parser.ExprContext;
import app.parser.ExprNode;
import app.parser.ExprUtils;

/**
 * Finds the expression under a cursor offset by descending the tree and collecting the enclosing
 * nodes for completion.
 */
public final class CompleteExpressionFinder {
    // cursor offset to look for
    public int level;
    public ExprContext source;

    public CompleteExpressionFinder(ExprNode.ExprRoot root, int i) {
        this.level = i;
        this.source = root.context;
    }

    /**
     * Puts a parent in front of a path found below it. A null path stays null, so a miss passes up
     * unchanged; a null parent adds nothing.
     */
    public static ExpressionPath prepend(ExprNode exprNode, ExpressionPath expressionPath) {
        if (expressionPath != null) {
            if (exprNode != null) {
                expressionPath.chain.addFirst(exprNode);
            }
            return expressionPath;
        }
        return null;
    }

    /**
     * Descends into the child that contains the offset, with exprNode recorded as that step's
     * parent. Earlier children are tried first, so where spans touch the earlier one wins. For
     * example, offset 5 with left 0..5 and right 5..9 goes left. When no child matches, or the
     * type has no children listed here, this node becomes the path's root.
     */
    public final ExpressionPath buildPath(ExprNode.ExprNodeBase exprNodeBase, ExprNode exprNode) {
        ExprNode.ExprNodeBase exprNodeBase2;
        if (exprNodeBase instanceof ExprNode.BinaryNode) {
            ExprNode.BinaryNode binaryNode = (ExprNode.BinaryNode) exprNodeBase;
            exprNodeBase2 = binaryNode.left;
            if (isInRange(exprNodeBase2)) {
                return prepend(exprNode, buildPath(exprNodeBase2, binaryNode));
            }
            exprNodeBase2 = binaryNode.right;
            if (isInRange(exprNodeBase2)) {
                return prepend(exprNode, buildPath(exprNodeBase2, binaryNode));
            }
        } else if (!(exprNodeBase instanceof ExprNode.ArrayNode)) {
            if (exprNodeBase instanceof ExprNode.AssignNode) {
                ExprNode.AssignNode assignNode = (ExprNode.AssignNode) exprNodeBase;
                exprNodeBase2 = assignNode.left;
                if (isInRange(exprNodeBase2)) {
                    return prepend(exprNode, buildPath(exprNodeBase2, assignNode));
                }
                exprNodeBase2 = assignNode.right;
                if (isInRange(exprNodeBase2)) {
                    return prepend(exprNode, buildPath(exprNodeBase2, assignNode));
                }
            } else if (exprNodeBase instanceof ExprNode.IfNode) {
                ExprNode.IfNode ifNode = (ExprNode.IfNode) exprNodeBase;
                exprNodeBase2 = ifNode.cond;
                if (isInRange(exprNodeBase2)) {
                    return prepend(exprNode, buildPath(exprNodeBase2, ifNode));
                }
                exprNodeBase2 = ifNode.then;
                if (isInRange(exprNodeBase2)) {
                    return prepend(exprNode, buildPath(exprNodeBase2, ifNode));
                }
                exprNodeBase2 = ifNode.otherwise;
                if (isInRange(exprNodeBase2)) {
                    return prepend(exprNode, buildPath(exprNodeBase2, ifNode));
                }
            } else if (exprNodeBase instanceof ExprNode.CastArgNode) {
                ExprNode.CastArgNode castArgNode = (ExprNode.CastArgNode) exprNodeBase;
                exprNodeBase2 = castArgNode.operand;
                if (isInRange(exprNodeBase2)) {
                    return prepend(exprNode, buildPath(exprNodeBase2, castArgNode));
                }
            } else if (exprNodeBase instanceof ExprNode.IndexNode) {
                // For an index node, only the second child is searched.
                ExprNode.IndexNode indexNode = (ExprNode.IndexNode) exprNodeBase;
                exprNodeBase2 = indexNode.second;
                if (isInRange(exprNodeBase2)) {
                    return prepend(exprNode, buildPath(exprNodeBase2, indexNode));
                }
            }
        } else {
            ExprNode.ArrayNode arrayNode = (ExprNode.ArrayNode) exprNodeBase;
            exprNodeBase2 = arrayNode.left;
            if (isInRange(exprNodeBase2)) {
                return prepend(exprNode, buildPath(exprNodeBase2, arrayNode));
            }
            exprNodeBase2 = arrayNode.right;
            if (isInRange(exprNodeBase2)) {
                return prepend(exprNode, buildPath(exprNodeBase2, arrayNode));
            }
        }
        return new ExpressionPath(exprNodeBase);
    }

    // true when the cursor offset lies within the node's span
    public final boolean isInRange(ExprNode exprNode) {
        boolean z = false;
        if (exprNode == null) {
            return false;
        }
        // Both bounds are inclusive, so an offset equal to the end offset still matches. A null
        // node never matches.
        int startOffset = ExprUtils.startOffset(exprNode);
        int endOffset = ExprUtils.endOffset(exprNode, this.source);
        int i = this.level;
        if (startOffset <= i && i <= endOffset) {
            z = true;
        }
        return z;
    }

    /**
     * Returns the path from the first expression, in list order, that contains the offset. Returns
     * null for an empty list or when nothing matches.
     */
    public final ExpressionPath findInList(ExprList exprList) {
        Iterator<ExprNode.Expr> it = ((ExprList<ExprNode.Expr>) exprList).iterator();
        while (it.hasNext()) {
            ExpressionPath inExpression = findInExpression(it.next());
            if (inExpression != null) {
                return inExpression;
            }
        }
        return null;
    }

    /**
     * This returns null at once when the expression does not span the offset. The recursive calls
     * below can therefore pass any child without checking its range first. The order of the checks
     * decides which child wins where spans overlap.
     */
    public final ExpressionPath findInExpression(ExprNode.Expr expr) {
        ExprNode.ExprNodeBase exprNodeBase;
        if (!isInRange(expr)) {
            return null;
        }
        if (expr instanceof ExprNode.CastNode) {
            ExprNode.CastNode castNode = (ExprNode.CastNode) expr;
            return prepend(castNode, findInList(castNode.expr));
        } else if (expr instanceof ExprNode.ClassNode) {
            // findInClass repeats the range check and puts the class itself on the chain.
            return findInClass((ExprNode.ClassNode) expr);
        } else {
            if (expr instanceof ExprNode.FieldAccessNode) {
                ExprNode.FieldAccessNode fieldAccessNode = (ExprNode.FieldAccessNode) expr;
                exprNodeBase = fieldAccessNode.target;
                // The node's own target is tried first and handed to buildPath. Only otherwise
                // does the search descend into the value.
                if (isInRange(exprNodeBase)) {
                    return buildPath(exprNodeBase, expr);
                }
                return prepend(expr, findInExpression(fieldAccessNode.value));
            } else if (expr instanceof ExprNode.ArrayAccessNode) {
                ExprNode.ArrayAccessNode arrayAccessNode = (ExprNode.ArrayAccessNode) expr;
                exprNodeBase = arrayAccessNode.target;
                if (isInRange(exprNodeBase)) {
                    return buildPath(exprNodeBase, arrayAccessNode);
                }
                return prepend(arrayAccessNode, findInExpression(arrayAccessNode.expr));
            } else if (expr instanceof ExprNode.LiteralNode) {
                exprNodeBase = ((ExprNode.LiteralNode) expr).target;
                if (isInRange(exprNodeBase)) {
                    return buildPath(exprNodeBase, expr);
                }
            } else if (expr instanceof ExprNode.TernaryNode) {
                // Ternary children are tried in this order: cond, target, thenExpr, elseExpr.
                ExprNode.TernaryNode ternaryNode = (ExprNode.TernaryNode) expr;
                ExpressionPath findInList = findInList(ternaryNode.cond);
                if (findInList != null) {
                    return prepend(ternaryNode, findInList);
                }
                exprNodeBase = ternaryNode.target;
                if (isInRange(exprNodeBase)) {
                    return buildPath(exprNodeBase, ternaryNode);
                }
                findInList = findInList(ternaryNode.thenExpr);
                if (findInList != null) {
                    return prepend(ternaryNode, findInList);
                }
                findInList = findInExpression(ternaryNode.elseExpr);
                if (findInList != null) {
                    return prepend(ternaryNode, findInList);
                }
            } else if (expr instanceof ExprNode.MethodCallNode) {
                ExprNode.MethodCallNode methodCallNode = (ExprNode.MethodCallNode) expr;
                exprNodeBase = methodCallNode.target;
                if (isInRange(exprNodeBase)) {
                    return buildPath(exprNodeBase, methodCallNode);
                }
                ExprNode.Expr expr2 = methodCallNode.receiver;
                ExpressionPath findInExpression = findInExpression(expr2);
                if (findInExpression != null) {
                    return prepend(methodCallNode, findInExpression);
                }
                if (methodCallNode.args != null) {
                    findInExpression = findInExpression(expr2);
                    if (findInExpression != null) {
                        return prepend(methodCallNode, findInExpression);
                    }
                }
            } else if (expr instanceof ExprNode.ParenNode) {
                ExprNode.ParenNode parenNode = (ExprNode.ParenNode) expr;
                return prepend(parenNode, findInExpression(parenNode.expr));
            } else if (expr instanceof ExprNode.NameNode) {
                ExprNode.NameNode nameNode = (ExprNode.NameNode) expr;
                exprNodeBase = nameNode.target;
                if (isInRange(exprNodeBase)) {
                    return buildPath(exprNodeBase, nameNode);
                }
            } else if (expr instanceof ExprNode.ChainNode) {
                ExprNode.ChainNode chainNode = (ExprNode.ChainNode) expr;
                exprNodeBase = chainNode.target;
                if (isInRange(exprNodeBase)) {
                    return buildPath(exprNodeBase, chainNode);
                }
                // For each argument, its target is tried before its operand list. A hit inside an
                // operand is returned without the chain or argument node in front of it.
                Iterator it = chainNode.args.iterator();
                while (it.hasNext()) {
                    ExprNode.ArgNode argNode = (ExprNode.ArgNode) it.next();
                    exprNodeBase = argNode.target;
                    if (isInRange(exprNodeBase)) {
                        return buildPath(exprNodeBase, argNode);
                    }
                    ExpressionPath findInList2 = findInList(argNode.operand);
                    if (findInList2 != null) {
                        return findInList2;
                    }
                }
            } else if (expr instanceof ExprNode.UnaryNode) {
                ExprNode.UnaryNode unaryNode = (ExprNode.UnaryNode) expr;
                exprNodeBase = unaryNode.target;
                if (isInRange(exprNodeBase)) {
                    return buildPath(exprNodeBase, unaryNode);
                }
                return prepend(unaryNode, findInExpression(unaryNode.expr));
            } else if (expr instanceof ExprNode.ThisNode) {
                ExprNode.ThisNode thisNode = (ExprNode.ThisNode) expr;
                if (isInRange(thisNode.target)) {
                    return buildPath(thisNode.target, thisNode);
                }
            } else if (expr instanceof ExprNode.LambdaNode) {
                ExprNode.LambdaNode lambdaNode = (ExprNode.LambdaNode) expr;
                ExpressionPath findInExpression2 = findInExpression(lambdaNode.body);
                if (findInExpression2 != null) {
                    return prepend(lambdaNode, findInExpression2);
                }
                // The body is tried first, then each branch with its cond before its body, and the
                // fallback last.
                Iterator it2 = lambdaNode.branches.iterator();
                while (it2.hasNext()) {
                    ExpressionPath findInExpression3;
                    ExprNode.BranchNode branchNode = (ExprNode.BranchNode) it2.next();
                    findInExpression2 = findInExpression(branchNode.cond);
                    if (findInExpression2 == null) {
                        findInExpression2 = findInExpression(branchNode.body);
                    }
                    if (findInExpression2 != null) {
                        findInExpression3 = findInExpression2;
                        // The branch is added first and the lambda ahead of it, keeping the chain
                        // outermost first.
                        findInExpression2.chain.addFirst(branchNode);
                        findInExpression3.chain.addFirst(lambdaNode);
                        return findInExpression3;
                    }
                }
                return prepend(lambdaNode, findInExpression(lambdaNode.fallback));
            } else if (expr instanceof ExprNode.VarNode) {
                ExprNode.VarNode varNode = (ExprNode.VarNode) expr;
                // The value is checked before the target.
                exprNodeBase = varNode.value;
                if (isInRange(exprNodeBase)) {
                    return buildPath(exprNodeBase, varNode);
                }
                exprNodeBase = varNode.target;
                if (isInRange(exprNodeBase)) {
                    return buildPath(exprNodeBase, varNode);
                }
            } else if (expr instanceof ExprNode.NewNode) {
                ExprNode.NewNode newNode = (ExprNode.NewNode) expr;
                exprNodeBase = newNode.target;
                if (isInRange(exprNodeBase)) {
                    return buildPath(exprNodeBase, newNode);
                }
                return prepend(newNode, findInExpression(newNode.init));
            }
        }
        return null;
    }

    /**
     * Members are searched in declaration order, and the search stops at the first hit, with the
     * class put in front.
     */
    public final ExpressionPath findInClass(ExprNode.ClassNode classNode) {
        System.out.println("CompleteExpression.getExpressionFromClass");
        if (!isInRange(classNode)) {
            return null;
        }
        ExpressionPath findInClass = null;
        for (ExprNode exprNode2 : classNode.members) {
            if (exprNode2 instanceof ExprNode.MethodNode) {
                ExprNode.MethodNode methodNode = (ExprNode.MethodNode) exprNode2;
                System.out.println("CompleteExpression.getExpressionFromMethod");
                // parameters first, then the method body
                findInClass = null;
                // A hit in a parameter stops the loop, so returnExpr is searched only when no
                // parameter contains the offset.
                Iterator<ExprNode.VarNode> it = methodNode.params.iterator();
                while (it.hasNext()) {
                    findInClass = findInExpression((ExprNode.VarNode) it.next());
                    if (findInClass != null) {
                        break;
                    }
                }
                if (findInClass != null) {
                    // Only the method node is added here. The class is added after the member
                    // checks.
                    findInClass.chain.addFirst(methodNode);
                } else {
                    findInClass = prepend(methodNode, findInExpression(methodNode.returnExpr));
                }
            } else if (exprNode2 instanceof ExprNode.VarNode) {
                findInClass = findInExpression((ExprNode.VarNode) exprNode2);
            } else if (exprNode2 instanceof ExprNode.ClassNode) {
                findInClass = findInClass((ExprNode.ClassNode) exprNode2);
            }
            if (findInClass != null) {
                return prepend(classNode, findInClass);
            }
        }
        return null;
    }
}
