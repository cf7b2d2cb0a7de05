package app.compiler;

import com.sun.tools.javac.code.Type;

import com.sun.tools.javac.comp.Attr;
import com.sun.tools.javac.tree.TreeScanner;

import com.sun.tools.javac.tree.JCTree;

// LEFT-OUT-PART: javac's Attr.PostAttrAnalyzer (Attr.preFlow's base) is package-private; this scans as its public
// base TreeScanner, without PostAttrAnalyzer's filling in of missing types and symbols.
public final class FilteringSubclass extends TreeScanner {
    public FilteringSubclass(Attr owner) {
        super();
    }

    @Override
    public final void scan(JCTree tree) {
        // Null trees are dropped too, but a tree with a null type still reaches super.p0.
        if (tree != null) {
            Type type = tree.type;
            // trees whose type is s0_2.e are skipped
            if (type == null || type != Type.stuckType) {
                super.scan(tree);
            }
        }
    }
}
