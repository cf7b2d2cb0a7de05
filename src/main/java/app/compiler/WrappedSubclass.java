package app.compiler;

import app.rx.s0_2;

import app.compiler.x0_2;
import app.compiler.y_2;

import w9.r_2;

public final class WrappedSubclass extends y_2.m_2 {
    public final x0_2.s_2 wrapper;

    public WrappedSubclass(x0_2.s_2 wrapper, y_2 owner, x0_2.h_2 env) {
        owner.super(env);
        this.wrapper = wrapper;
    }

    @Override
    public final s0_2 a(s0_2 type, r_2.c_2 details) {
        // Every type the superclass resolves is post-processed by the wrapper's c.J with the same
        // details.
        s0_2 result = super.a(type, details);
        return this.wrapper.this$0.c.J(result, details);
    }
}
