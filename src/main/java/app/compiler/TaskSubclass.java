package app.compiler;

import app.compiler.t3_2;
import app.compiler.x0_2;

import v9.f_2;

import w9.a0_2;

public final class TaskSubclass extends x0_2.p_2 {
    public final t3_2.l0_2.a_2.a_3 owner;
    public final a0_2 collector;

    public TaskSubclass(t3_2.l0_2.a_2.a_3 owner, a0_2 collector) {
        this.owner = owner;
        this.collector = collector;
    }

    @Override
    public final void S(f_2.w0_2 node) {
        f_2.v value;
        // Nodes with a null e add nothing. Otherwise owner.s0 converts the value before the
        // collector receives it.
        if ((value = node.e) != null) {
            this.collector.a(this.owner.s0(value));
        }
    }
}
