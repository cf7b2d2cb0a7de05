package app.compiler;

import app.rx.s0_2;
import app.rx.t1_2;

import app.compiler.t3_2;

import w9.r_2;
import w9.z_2;

import java.util.function.BiPredicate;
import java.util.stream.Stream;

public final class SpanPredicate implements BiPredicate {
    public final t3_2.i0_2.b handler;

    public SpanPredicate(t3_2.i0_2.b handler) {
        this.handler = handler;
    }

    @Override
    public final boolean test(Object element, Object list) {
        t3_2.i0_2.e_2 handler = this.handler;
        z_2 types = (z_2) list;
        return element instanceof s0_2 ? ((s0_2) element).K(types)
                : element instanceof r_2 ? Stream.of(((r_2) element).c.d_3).anyMatch(new t1_2(2, handler, types)) : false;
    }
}
