package app.compiler;

import app.rx.s0_2;

import app.compiler.y_2;

import v9.f_2;

public final class FilteringSubclass extends y_2.l_2 {
    public FilteringSubclass(y_2 owner) {
        owner.super();
    }

    @Override
    public final void p0(f_2 tree) {
        // Null trees are dropped too, but a tree with a null type still reaches super.p0.
        if (tree != null) {
            s0_2 type = tree.d;
            // trees whose type is s0_2.e are skipped
            if (type == null || type != s0_2.e) {
                super.p0(tree);
            }
        }
    }
}
