package app.compiler;

import com.sun.tools.javac.tree.JCTree;
import com.sun.tools.javac.tree.TreeInfo;

import com.sun.tools.javac.tree.TreeScanner;

import com.sun.tools.javac.util.ListBuffer;

// LEFT-OUT-PART: javac's DeferredAttr.LambdaReturnScanner (the base in Resolve's lambdaResults) is package-private;
// this scans as its public base TreeScanner, so it also enters nested classes and lambdas.
public final class TaskSubclass extends TreeScanner {
    public final Object owner; // javac's Resolve...MostSpecificFunctionReturnChecker
    public final ListBuffer collector;

    public TaskSubclass(Object owner, ListBuffer collector) {
        this.owner = owner;
        this.collector = collector;
    }

    @Override
    public final void visitReturn(JCTree.JCReturn node) {
        JCTree.JCExpression value;
        // Nodes with a null e add nothing. Otherwise owner.s0 converts the value before the
        // collector receives it.
        if ((value = node.expr) != null) {
            this.collector.append(TreeInfo.skipParens(value));
        }
    }
}
