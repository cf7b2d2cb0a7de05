package app.compiler;

import app.rx.g0_2;

import w9.z_2;

import java.util.Set;
import java.util.function.Consumer;

public final class ConsumerAdapter implements Consumer {
    public final Object target;
    public final int kind;

    public ConsumerAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object that) {
        // kind 0 forwards a z_2 to handler.p0. Any other kind adds a g0_2.i_2 to the target Set,
        // where duplicates follow the set's equality.
        switch (kind) {
            case 0:
                g0_2 handler = (g0_2) target;
                z_2 args = (z_2) that;
                handler.p0(args);
                return;
            default:
                Set output = (Set) target;
                g0_2.i_2 value = (g0_2.i_2) that;
                output.add(value);
                return;
        }
    }
}
