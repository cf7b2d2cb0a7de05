/*
 * Finds the expression that spans a given source offset (depth) in a parsed compilation unit and
 * records the chain of tree nodes that enclose it. findCompleteExpression walks the top-level
 * declarations, expressionFromClass walks class members, expressionFromPart dispatches on the kind
 * of statement, and expressionFromValue descends through operator, assignment, index, conditional,
 * parenthesis and cast nodes until no child spans the offset. At each level candidates are tested
 * with isInDepthRange and the first hit wins. On the way back up, each level pushes its own node
 * onto the front of the shared chain through prepend, so parts end up outermost first. A null
 * result means nothing at that level spans the offset, and the loops that walk lists then move on
 * to the next element.
 */
package expression;

import com.sun.tools.javac.tree.EndPosTable;
import com.sun.tools.javac.tree.JCTree;
import com.sun.tools.javac.tree.JCTree.JCTypeCast;
import com.sun.tools.javac.tree.JCTree.JCIf;
import com.sun.tools.javac.tree.JCTree.JCCatch;
import com.sun.tools.javac.tree.JCTree.JCBlock;
import com.sun.tools.javac.tree.JCTree.JCLabeledStatement;
import com.sun.tools.javac.tree.JCTree.JCConditional;
import com.sun.tools.javac.tree.JCTree.JCClassDecl;
import com.sun.tools.javac.tree.JCTree.JCArrayAccess;
import com.sun.tools.javac.tree.JCTree.JCCase;
import com.sun.tools.javac.tree.JCTree.JCErroneous;
import com.sun.tools.javac.tree.JCTree.JCDoWhileLoop;
import com.sun.tools.javac.tree.JCTree.JCMethodDecl;
import com.sun.tools.javac.tree.JCTree.JCExpressionStatement;
import com.sun.tools.javac.tree.JCTree.JCEnhancedForLoop;
import com.sun.tools.javac.tree.JCTree.JCSwitch;
import com.sun.tools.javac.tree.JCTree.JCWhileLoop;
import com.sun.tools.javac.tree.JCTree.JCReturn;
import com.sun.tools.javac.tree.JCTree.JCSynchronized;
import com.sun.tools.javac.tree.JCTree.JCExpression;
import com.sun.tools.javac.tree.JCTree.JCBinary;
import com.sun.tools.javac.tree.JCTree.JCStatement;
import com.sun.tools.javac.tree.JCTree.JCCompilationUnit;
import com.sun.tools.javac.tree.JCTree.JCTry;
import com.sun.tools.javac.tree.JCTree.JCVariableDecl;
import com.sun.tools.javac.tree.JCTree.JCForLoop;
import com.sun.tools.javac.tree.JCTree.JCThrow;
import com.sun.tools.javac.tree.JCTree.JCAssign;

import com.sun.tools.javac.tree.JCTree.JCParens;
import com.sun.tools.javac.tree.TreeInfo;

import com.sun.tools.javac.util.List;

import app.config.Logger;

public final class CompleteExpression {

    public final JCCompilationUnit source;
    /**
     * Target offset. Despite the name, it is compared against character positions from TreeInfo.
     */
    public final int depth;
    /**
     * End positions recorded by the parser, which isInDepthRange needs to compute where each node
     * ends.
     */
    public final EndPosTable table;

    public CompleteExpression(JCCompilationUnit source, int depth) {
        this.source = source;
        this.depth = depth;
        this.table = source.endPositions;
    }

    /**
     * Source nodes are tried in order and the first one that yields a chain wins. For a group, the
     * first JCExpression child becomes the root with empty parts, whether or not that child covers the
     * position.
     */
    public final ExpressionChain findCompleteExpression() {
        for (JCTree node : source.getTypeDecls()) {
            if (isInDepthRange(node)) {
                ExpressionChain chain = null;
                if (node instanceof JCClassDecl) {
                    chain = expressionFromClass((JCClassDecl) node);
                } else if (node instanceof JCErroneous) {
                    for (JCTree child : ((JCErroneous) node).errs) {
                        if (child instanceof JCExpression) {
                            JCExpression exprVar = (JCExpression) child;
                            chain = new ExpressionChain(exprVar);
                            break;
                        }
                    }
                }
                // A chain from a class already carries the class node at its front.
                if (chain != null) {
                    return chain;
                }
            }
        }
        return null;
    }

    /**
     * Searches a class's members in declaration order: for methods the parameters and then the
     * body, then fields and nested classes. The first hit is returned with the class node added in
     * front. If the class range doesn't span the offset, it returns null at once.
     */
    public final ExpressionChain expressionFromClass(JCClassDecl klass) {
        System.out.println("CompleteExpression.getExpressionFromClass");
        if (!isInDepthRange(klass)) {
            return null;
        }
        ExpressionChain chain = null;
        for (JCTree child : klass.defs) {
            if (child instanceof JCMethodDecl) {
                JCMethodDecl invoke = (JCMethodDecl) child;
                Logger.log(
                        "ExpressionResolver",
                        "CompleteExpression.getExpressionFromMethod");
                // Each parameter is a JCVariableDecl, so expressionFromPart checks its initializer
                // and then its declared type. A hit gives parts [method, param, ...] before the
                // class is prepended.
                for (JCVariableDecl symbol : invoke.params) {
                    chain = expressionFromPart(symbol);
                    if (chain != null) {
                        chain.parts.addFirst(invoke);
                        break;
                    }
                }
                // The body is searched only when no parameter holds the position.
                if (chain == null) {
                    // A method with no body has a null body, which fails the range check, so
                    // prepend receives null and returns null.
                    chain = prepend(invoke, expressionFromPart(invoke.body));
                }
            } else if (child instanceof JCVariableDecl) {
                chain = expressionFromPart((JCVariableDecl) child);
            } else if (child instanceof JCClassDecl) {
                chain = expressionFromClass((JCClassDecl) child);
            }
            // Members of other kinds leave chain null, because any earlier non-null chain would
            // already have returned.
            if (chain != null) {
                return prepend(klass, chain);
            }
        }
        return null;
    }

    /**
     * Checks a statement's controlling expressions first and then its nested statements.
     * Expression parts go to expressionFromValue with the statement as the node to prepend; nested
     * statements recurse here and are prepended on return. Statement kinds not listed here, and
     * statements whose relevant part is absent or out of range, yield null.
     */
    public final ExpressionChain expressionFromPart(JCStatement part) {
        // If the whole statement doesn't span the offset, none of its children are examined.
        if (!isInDepthRange(part)) {
            return null;
        }
        ExpressionChain chain;

        if (part instanceof JCBlock) {
            JCBlock exprCall = (JCBlock) part;
            // The block's statements are searched in order, and a null from the list makes prepend
            // return null.
            chain = expressionFromList(exprCall.stats);
            return prepend(exprCall, chain);
        } else if (part instanceof JCClassDecl) {
            return expressionFromClass((JCClassDecl) part);
        } else if (part instanceof JCDoWhileLoop) {
            JCDoWhileLoop index = (JCDoWhileLoop) part;
            JCExpression nodeBase = index.cond;
            if (isInDepthRange(nodeBase)) {
                return expressionFromValue(nodeBase, part);
            } else {
                chain = expressionFromPart(index.body);
                return prepend(part, chain);
            }
        } else if (part instanceof JCWhileLoop) {
            JCWhileLoop exprMember = (JCWhileLoop) part;
            JCExpression nodeBase = exprMember.cond;
            if (isInDepthRange(nodeBase)) {
                return expressionFromValue(nodeBase, exprMember);
            } else {
                chain = expressionFromPart(exprMember.body);
                return prepend(exprMember, chain);
            }
        } else if (part instanceof JCExpressionStatement) {
            JCExpressionStatement literal = (JCExpressionStatement) part;
            JCExpression nodeBase = literal.expr;
            if (isInDepthRange(nodeBase)) {
                return expressionFromValue(nodeBase, part);
            }
        } else if (part instanceof JCForLoop) {
            // Search order is initializers, condition, update steps, then body, and the first part
            // that holds the offset decides the result.
            JCForLoop exprTernary = (JCForLoop) part;
            chain = expressionFromList(exprTernary.init);
            if (chain != null) {
                return prepend(exprTernary, chain);
            }
            JCExpression nodeBase = exprTernary.cond;
            if (isInDepthRange(nodeBase)) {
                return expressionFromValue(nodeBase, exprTernary);
            } else {
                chain = expressionFromList(exprTernary.step);
                if (chain != null) {
                    return prepend(exprTernary, chain);
                }
                chain = expressionFromPart(exprTernary.body);
                return prepend(exprTernary, chain);
            }
        } else if (part instanceof JCIf) {
            JCIf binary = (JCIf) part;
            JCExpression nodeBase = binary.cond;
            if (isInDepthRange(nodeBase)) {
                return expressionFromValue(nodeBase, binary);
            } else {
                JCStatement part1 = binary.thenpart;
                chain = expressionFromPart(part1);
                if (chain != null) {
                    return prepend(binary, chain);
                } else {
                    // The else branch is tried only when the then branch yields nothing, and an if
                    // without else falls through to null.
                    JCStatement part2 = binary.elsepart;
                    if (part2 != null) {
                        chain = expressionFromPart(part2);
                        return prepend(binary, chain);
                    }
                }
            }
        } else if (part instanceof JCLabeledStatement) {
            JCLabeledStatement castExpr = (JCLabeledStatement) part;
            chain = expressionFromPart(castExpr.body);
            return prepend(castExpr, chain);
        } else if (part instanceof JCReturn) {
            JCReturn name = (JCReturn) part;
            JCExpression nodeBase = name.expr;
            if (isInDepthRange(nodeBase)) {
                return expressionFromValue(nodeBase, name);
            }
        } else if (part instanceof JCSwitch) {
            JCSwitch exprMap = (JCSwitch) part;
            JCExpression nodeBase = exprMap.selector;
            if (isInDepthRange(nodeBase)) {
                return expressionFromValue(nodeBase, exprMap);
            } else {
                for (JCCase exprEntry : exprMap.cases) {
                    // When getExpression returns null, the null-safe range check fails and the
                    // search goes straight to the case's statements.
                    JCExpression entry = exprEntry.getExpression();
                    if (isInDepthRange(entry)) {
                        return expressionFromValue(entry, exprEntry);
                    }

                    chain = expressionFromList(exprEntry.stats);
                    if (chain != null) {
                        return chain;
                    }
                }
            }
        } else if (part instanceof JCEnhancedForLoop) {
            JCEnhancedForLoop lookup = (JCEnhancedForLoop) part;
            JCExpression nodeBase = lookup.expr;
            if (isInDepthRange(nodeBase)) {
                return expressionFromValue(nodeBase, lookup);
            } else {
                chain = expressionFromPart(lookup.body);
                return prepend(lookup, chain);
            }
        } else if (part instanceof JCThrow) {
            JCThrow exprThis = (JCThrow) part;
            if (isInDepthRange(exprThis.expr)) {
                return expressionFromValue(exprThis.expr, exprThis);
            }
        } else if (part instanceof JCTry) {
            JCTry switchExpr = (JCTry) part;
            chain = expressionFromPart(switchExpr.body);
            if (chain != null) {
                return prepend(switchExpr, chain);
            } else {
                // Each catch clause is checked parameter first and then body. A hit gets the catch
                // and then the try pushed to the front, giving [try, catch, ...].
                for (JCCatch branch : switchExpr.catchers) {
                    ExpressionChain chain1 = expressionFromPart(branch.param);
                    if (chain1 == null) {
                        chain1 = expressionFromPart(branch.body);
                    }
                    if (chain1 != null) {
                        chain1.parts.addFirst(branch);
                        chain1.parts.addFirst(switchExpr);
                        return chain1;
                    }
                }

                // A try without finally has a null finalizer, which fails the range check and
                // comes back null through prepend.
                ExpressionChain chain1 = expressionFromPart(switchExpr.finalizer);
                return prepend(switchExpr, chain1);
            }
        } else if (part instanceof JCVariableDecl) {
            JCVariableDecl symbol = (JCVariableDecl) part;
            // The initializer is preferred over the declared type. A declaration without an
            // initializer has a null init, which the range check rejects.
            JCExpression nodeBase = symbol.init;
            if (isInDepthRange(nodeBase)) {
                return expressionFromValue(nodeBase, symbol);
            } else {
                JCExpression base1 = symbol.vartype;
                if (isInDepthRange(base1)) {
                    return expressionFromValue(base1, symbol);
                }
            }
        } else if (part instanceof JCSynchronized) {
            JCSynchronized exprNew = (JCSynchronized) part;
            JCExpression nodeBase = exprNew.lock;
            if (isInDepthRange(nodeBase)) {
                return expressionFromValue(nodeBase, exprNew);
            } else {
                JCStatement body = exprNew.body;
                chain = expressionFromPart(body);
                return prepend(exprNew, chain);
            }
        }

        return null;
    }

    // True when the node's range spans the target position.
    public final boolean isInDepthRange(JCTree node) {
        if (node == null) {
            return false;
        }
        // Both bounds are inclusive: a node starting at 10 and ending at 15 matches depths 10
        // through 15, so an offset equal to the end position still counts.
        int startDepth = TreeInfo.getStartPos(node);
        int endDepth = TreeInfo.getEndPos(node, table);
        return startDepth <= depth && depth <= endDepth;
    }

    /**
     * Descends into whichever child of a compound expression spans the offset, passing the
     * compound node down as the node to prepend. Fields accesses, method calls and other kinds
     * aren't split and become the root whole. The value itself isn't range-checked here, because
     * callers check it first. Example: statement s holding x = a + b.c with the offset inside b.c
     * gives root b.c and parts [s, assign, binary].
     */
    public final ExpressionChain expressionFromValue(JCExpression value, JCTree prepend) {
        JCExpression nextLink = null;
        JCExpression currentNode = value;

        if (value instanceof JCBinary) {
            JCBinary pair = (JCBinary) value;
            nextLink = pair;
            currentNode = pair.lhs;

            // The left operand is tested first, so for a+b starting at 0, offset 1 (just after a)
            // resolves to a rather than to the whole sum.
            if (isInDepthRange(currentNode)) {
                return prepend(prepend, expressionFromValue(currentNode, nextLink));
            }

            currentNode = pair.rhs;
            if (isInDepthRange(currentNode)) {
                return prepend(prepend, expressionFromValue(currentNode, nextLink));
            }
        } else if (value instanceof JCAssign) {
            JCAssign unary = (JCAssign) value;
            nextLink = unary;
            currentNode = unary.lhs;

            if (isInDepthRange(currentNode)) {
                return prepend(prepend, expressionFromValue(currentNode, nextLink));
            }

            currentNode = unary.rhs;
            if (isInDepthRange(currentNode)) {
                return prepend(prepend, expressionFromValue(currentNode, nextLink));
            }
        } else if (value instanceof JCArrayAccess) {
            JCArrayAccess dot = (JCArrayAccess) value;
            nextLink = dot;
            currentNode = dot.indexed;

            if (isInDepthRange(currentNode)) {
                return prepend(prepend, expressionFromValue(currentNode, nextLink));
            }

            currentNode = dot.index;
            if (isInDepthRange(currentNode)) {
                return prepend(prepend, expressionFromValue(currentNode, nextLink));
            }
        } else if (value instanceof JCConditional) {
            JCConditional call = (JCConditional) value;
            nextLink = call;
            currentNode = call.cond;

            if (isInDepthRange(currentNode)) {
                return prepend(prepend, expressionFromValue(currentNode, nextLink));
            }

            currentNode = call.truepart;
            if (isInDepthRange(currentNode)) {
                return prepend(prepend, expressionFromValue(currentNode, nextLink));
            }

            currentNode = call.falsepart;
            if (isInDepthRange(currentNode)) {
                return prepend(prepend, expressionFromValue(currentNode, nextLink));
            }
        } else if (value instanceof JCParens) {
            JCParens typeWrap = (JCParens) value;
            nextLink = typeWrap;
            currentNode = typeWrap.expr;

            if (isInDepthRange(currentNode)) {
                return prepend(prepend, expressionFromValue(currentNode, nextLink));
            }
        } else if (value instanceof JCTypeCast) {
            JCTypeCast typeVar = (JCTypeCast) value;
            nextLink = typeVar;
            currentNode = typeVar.expr;

            if (isInDepthRange(currentNode)) {
                return prepend(prepend, expressionFromValue(currentNode, nextLink));
            }
        }
        // Reached for kinds that aren't split, or when no child spans the offset. For a + b at 0
        // with the offset on the plus at 2, neither a (0..1) nor b (4..5) matches, so the binary
        // itself becomes the root.
        return prepend(prepend, new ExpressionChain(value));
    }

    /**
     * Pushes the node onto the front of the chain in place and returns the same chain object. A
     * null chain passes through as null, so callers can write return prepend(x, search(...))
     * without a separate check. A null node leaves the chain unchanged.
     */
    public static ExpressionChain prepend(JCTree node, ExpressionChain chain) {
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
     * every element must be an JCStatement or iteration throws ClassCastException.
     */
    public final ExpressionChain expressionFromList(List list) {
        for (JCStatement part : (List<JCStatement>) list) {
            ExpressionChain expressionChain = expressionFromPart(part);
            if (expressionChain != null) {
                return expressionChain;
            }
        }
        return null;
    }
}
