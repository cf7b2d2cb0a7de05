package expression;

import syntax.ExprContext;
import syntax.ExprNode;
import syntax.ExprNode.ExprAccess;
import syntax.ExprNode.ExprBinary;
import syntax.ExprNode.ExprBranch;
import syntax.ExprNode.ExprCall;
import syntax.ExprNode.ExprCast;
import syntax.ExprNode.ExprChoice;
import syntax.ExprNode.ExprClass;
import syntax.ExprNode.ExprDot;
import syntax.ExprNode.ExprEntry;
import syntax.ExprNode.ExprGroup;
import syntax.ExprNode.ExprIndex;
import syntax.ExprNode.ExprInvoke;
import syntax.ExprNode.ExprLiteral;
import syntax.ExprNode.ExprLookup;
import syntax.ExprNode.ExprMap;
import syntax.ExprNode.ExprMember;
import syntax.ExprNode.ExprName;
import syntax.ExprNode.ExprNew;
import syntax.ExprNode.ExprNodeBase;
import syntax.ExprNode.ExprPair;
import syntax.ExprNode.ExprPart;
import syntax.ExprNode.ExprRoot;
import syntax.ExprNode.ExprSwitch;
import syntax.ExprNode.ExprSymbol;
import syntax.ExprNode.ExprTernary;
import syntax.ExprNode.ExprThis;
import syntax.ExprNode.ExprUnary;
import syntax.ExprNode.ExprVar;
import syntax.ExprNode.ExprWrap;
import syntax.ExprUtils;

import lists.ExprList;

import app.config.Logger;

/**
 * Finds the innermost node whose range covers the position depth and returns it with its enclosing
 * nodes. Any method here returns null when nothing covers the position.
 */
public final class CompleteExpression {

    public final ExprRoot source;
    public final int depth;
    public final ExprContext table;

    public CompleteExpression(ExprRoot source, int depth) {
        this.source = source;
        this.depth = depth;
        this.table = source.context;
    }

    /**
     * Source nodes are tried in order and the first one that yields a chain wins. For a group, the
     * first ExprVar child becomes the root with empty parts, whether or not that child covers the
     * position.
     */
    public final ExpressionChain findCompleteExpression() {
        for (ExprNode node : source.nodes()) {
            if (isInDepthRange(node)) {
                ExpressionChain chain = null;
                if (node instanceof ExprClass) {
                    chain = expressionFromClass((ExprClass) node);
                } else if (node instanceof ExprGroup) {
                    for (ExprNode child : ((ExprGroup) node).items) {
                        if (child instanceof ExprVar) {
                            ExprVar exprVar = (ExprVar) child;
                            chain = new ExpressionChain(exprVar);
                            break;
                        }
                    }
                }
                if (chain != null) {
                    return chain;
                }
            }
        }
        return null;
    }

    /**
     * Members are tried in order. The first member that yields a chain returns it with this class
     * as its outermost part. A member of any other type leaves chain null, because an earlier
     * non-null chain would already have returned.
     */
    public final ExpressionChain expressionFromClass(ExprClass klass) {
        System.out.println("CompleteExpression.getExpressionFromClass");
        if (!isInDepthRange(klass)) {
            return null;
        }
        ExpressionChain chain = null;
        for (ExprNode child : klass.members) {
            if (child instanceof ExprInvoke) {
                ExprInvoke invoke = (ExprInvoke) child;
                Logger.log(
                        "ExpressionResolver",
                        "CompleteExpression.getExpressionFromMethod");
                for (ExprSymbol symbol : invoke.parameters) {
                    chain = expressionFromPart(symbol);
                    if (chain != null) {
                        // Same result as prepend: the invoke sits just inside the class.
                        chain.parts.addFirst(invoke);
                        break;
                    }
                }
                // The body is searched only when no parameter holds the position.
                if (chain == null) {
                    chain = prepend(invoke, expressionFromPart(invoke.body));
                }
            } else if (child instanceof ExprSymbol) {
                chain = expressionFromPart((ExprSymbol) child);
            } else if (child instanceof ExprClass) {
                chain = expressionFromClass((ExprClass) child);
            }
            if (chain != null) {
                return prepend(klass, chain);
            }
        }
        return null;
    }

    /**
     * Each branch checks the node's own value or condition first and falls back to its body only
     * when that is out of range. Literal, name, this and symbol parts have no body to fall back to
     * and give null.
     */
    public final ExpressionChain expressionFromPart(ExprPart part) {
        if (!isInDepthRange(part)) {
            return null;
        }
        ExpressionChain chain;

        if (part instanceof ExprCall) {
            ExprCall exprCall = (ExprCall) part;
            chain = expressionFromList(exprCall.arguments);
            return prepend(exprCall, chain);
        } else if (part instanceof ExprClass) {
            return expressionFromClass((ExprClass) part);
        } else if (part instanceof ExprIndex) {
            ExprIndex index = (ExprIndex) part;
            ExprNodeBase nodeBase = index.condition;
            if (isInDepthRange(nodeBase)) {
                return expressionFromValue(nodeBase, part);
            } else {
                chain = expressionFromPart(index.body);
                return prepend(part, chain);
            }
        } else if (part instanceof ExprMember) {
            ExprMember exprMember = (ExprMember) part;
            ExprNodeBase nodeBase = exprMember.condition;
            if (isInDepthRange(nodeBase)) {
                return expressionFromValue(nodeBase, exprMember);
            } else {
                chain = expressionFromPart(exprMember.body);
                return prepend(exprMember, chain);
            }
        } else if (part instanceof ExprLiteral) {
            ExprLiteral literal = (ExprLiteral) part;
            ExprNodeBase nodeBase = literal.value;
            if (isInDepthRange(nodeBase)) {
                return expressionFromValue(nodeBase, part);
            }
        } else if (part instanceof ExprTernary) {
            ExprTernary exprTernary = (ExprTernary) part;
            chain = expressionFromList(exprTernary.init);
            if (chain != null) {
                return prepend(exprTernary, chain);
            }
            ExprNodeBase nodeBase = exprTernary.condition;
            if (isInDepthRange(nodeBase)) {
                return expressionFromValue(nodeBase, exprTernary);
            } else {
                chain = expressionFromList(exprTernary.update);
                if (chain != null) {
                    return prepend(exprTernary, chain);
                }
                chain = expressionFromPart(exprTernary.body);
                return prepend(exprTernary, chain);
            }
        } else if (part instanceof ExprBinary) {
            ExprBinary binary = (ExprBinary) part;
            ExprNodeBase nodeBase = binary.condition;
            if (isInDepthRange(nodeBase)) {
                return expressionFromValue(nodeBase, binary);
            } else {
                ExprPart part1 = binary.thenPart;
                chain = expressionFromPart(part1);
                if (chain != null) {
                    return prepend(binary, chain);
                } else {
                    ExprPart part2 = binary.elsePart;
                    // The else part is optional; a binary with no else and no hit in the then part
                    // gives null.
                    if (part2 != null) {
                        chain = expressionFromPart(part2);
                        return prepend(binary, chain);
                    }
                }
            }
        } else if (part instanceof ExprCast) {
            ExprCast castExpr = (ExprCast) part;
            chain = expressionFromPart(castExpr.body);
            return prepend(castExpr, chain);
        } else if (part instanceof ExprName) {
            ExprName name = (ExprName) part;
            ExprNodeBase nodeBase = name.value;
            if (isInDepthRange(nodeBase)) {
                return expressionFromValue(nodeBase, name);
            }
        } else if (part instanceof ExprMap) {
            ExprMap exprMap = (ExprMap) part;
            ExprNodeBase nodeBase = exprMap.subject;
            if (isInDepthRange(nodeBase)) {
                return expressionFromValue(nodeBase, exprMap);
            } else {
                // An entry's label is checked before its statements. Chains from statements are
                // returned as found, with no map or entry added to them.
                for (ExprEntry exprEntry : exprMap.entries) {
                    ExprNodeBase entry = exprEntry.label;
                    if (isInDepthRange(entry)) {
                        return expressionFromValue(entry, exprEntry);
                    }

                    chain = expressionFromList(exprEntry.statements);
                    if (chain != null) {
                        return chain;
                    }
                }
            }
        } else if (part instanceof ExprLookup) {
            ExprLookup lookup = (ExprLookup) part;
            ExprNodeBase nodeBase = lookup.condition;
            if (isInDepthRange(nodeBase)) {
                return expressionFromValue(nodeBase, lookup);
            } else {
                chain = expressionFromPart(lookup.body);
                return prepend(lookup, chain);
            }
        } else if (part instanceof ExprThis) {
            ExprThis exprThis = (ExprThis) part;
            if (isInDepthRange(exprThis.value)) {
                return expressionFromValue(exprThis.value, exprThis);
            }
        } else if (part instanceof ExprSwitch) {
            ExprSwitch switchExpr = (ExprSwitch) part;
            chain = expressionFromPart(switchExpr.body);
            if (chain != null) {
                return prepend(switchExpr, chain);
            } else {
                for (ExprBranch branch : switchExpr.branches) {
                    ExpressionChain chain1 = expressionFromPart(branch.parameter);
                    if (chain1 == null) {
                        chain1 = expressionFromPart(branch.body);
                    }
                    if (chain1 != null) {
                        // Added in this order so the switch ends up outside the branch: parts
                        // start switch, branch.
                        chain1.parts.addFirst(branch);
                        chain1.parts.addFirst(switchExpr);
                        return chain1;
                    }
                }

                ExpressionChain chain1 = expressionFromPart(switchExpr.finallyPart);
                return prepend(switchExpr, chain1);
            }
        } else if (part instanceof ExprSymbol) {
            ExprSymbol symbol = (ExprSymbol) part;
            ExprNodeBase nodeBase = symbol.initializer;
            // The initializer wins over the declared type when both cover the position.
            if (isInDepthRange(nodeBase)) {
                return expressionFromValue(nodeBase, symbol);
            } else {
                ExprNodeBase base1 = symbol.type;
                if (isInDepthRange(base1)) {
                    return expressionFromValue(base1, symbol);
                }
            }
        } else if (part instanceof ExprNew) {
            ExprNew exprNew = (ExprNew) part;
            ExprNodeBase nodeBase = exprNew.value;
            if (isInDepthRange(nodeBase)) {
                return expressionFromValue(nodeBase, exprNew);
            } else {
                ExprPart body = exprNew.body;
                chain = expressionFromPart(body);
                return prepend(exprNew, chain);
            }
        }

        return null;
    }

    // True when the node's range spans the target position.
    public final boolean isInDepthRange(ExprNode node) {
        if (node == null) {
            return false;
        }
        int startDepth = ExprUtils.start(node);
        int endDepth = ExprUtils.end(node, table);
        return startDepth <= depth && depth <= endDepth;
    }

    /**
     * Descends into the first child that covers the position. The current value is passed down as
     * the link above that child, and the recursion stops at a node with no covering child, which
     * becomes the root. Example: value a.b with the position inside b and caller P gives root b
     * and parts P, then the dot.
     */
    public final ExpressionChain expressionFromValue(ExprNodeBase value, ExprNode prepend) {
        ExprNodeBase nextLink = null;
        ExprNodeBase currentNode = value;

        if (value instanceof ExprPair) {
            ExprPair pair = (ExprPair) value;
            nextLink = pair;
            currentNode = pair.first;

            // Because range checks are inclusive, a position where two children meet goes to the
            // one checked first.
            if (isInDepthRange(currentNode)) {
                return prepend(prepend, expressionFromValue(currentNode, nextLink));
            }

            currentNode = pair.second;
            if (isInDepthRange(currentNode)) {
                return prepend(prepend, expressionFromValue(currentNode, nextLink));
            }
        } else if (value instanceof ExprUnary) {
            ExprUnary unary = (ExprUnary) value;
            nextLink = unary;
            currentNode = unary.left;

            if (isInDepthRange(currentNode)) {
                return prepend(prepend, expressionFromValue(currentNode, nextLink));
            }

            currentNode = unary.right;
            if (isInDepthRange(currentNode)) {
                return prepend(prepend, expressionFromValue(currentNode, nextLink));
            }
        } else if (value instanceof ExprDot) {
            ExprDot dot = (ExprDot) value;
            nextLink = dot;
            currentNode = dot.target;

            if (isInDepthRange(currentNode)) {
                return prepend(prepend, expressionFromValue(currentNode, nextLink));
            }

            currentNode = dot.member;
            if (isInDepthRange(currentNode)) {
                return prepend(prepend, expressionFromValue(currentNode, nextLink));
            }
        } else if (value instanceof ExprChoice) {
            ExprChoice call = (ExprChoice) value;
            nextLink = call;
            currentNode = call.condition;

            if (isInDepthRange(currentNode)) {
                return prepend(prepend, expressionFromValue(currentNode, nextLink));
            }

            currentNode = call.whenTrue;
            if (isInDepthRange(currentNode)) {
                return prepend(prepend, expressionFromValue(currentNode, nextLink));
            }

            currentNode = call.whenFalse;
            if (isInDepthRange(currentNode)) {
                return prepend(prepend, expressionFromValue(currentNode, nextLink));
            }
        } else if (value instanceof ExprWrap) {
            ExprWrap typeWrap = (ExprWrap) value;
            nextLink = typeWrap;
            currentNode = typeWrap.inner;

            if (isInDepthRange(currentNode)) {
                return prepend(prepend, expressionFromValue(currentNode, nextLink));
            }
        } else if (value instanceof ExprAccess) {
            ExprAccess typeVar = (ExprAccess) value;
            nextLink = typeVar;
            currentNode = typeVar.target;

            if (isInDepthRange(currentNode)) {
                return prepend(prepend, expressionFromValue(currentNode, nextLink));
            }
        }
        return new ExpressionChain(value);
    }

    /**
     * Adds to the given chain in place and returns the same object. A null chain stays null, so a
     * failed search passes up unchanged; a null node adds nothing.
     */
    public static ExpressionChain prepend(ExprNode node, ExpressionChain chain) {
        if (chain == null) {
            return null;
        }
        if (node != null) {
            chain.parts.addFirst(node);
        }
        return chain;
    }

    /**
     * Parts are searched in list order and the first hit is returned. The cast is unchecked, so
     * every element must be an ExprPart or iteration throws ClassCastException.
     */
    public final ExpressionChain expressionFromList(ExprList list) {
        for (ExprPart part : (ExprList<ExprPart>) list) {
            ExpressionChain expressionChain = expressionFromPart(part);
            if (expressionChain != null) {
                return expressionChain;
            }
        }
        return null;
    }
}
