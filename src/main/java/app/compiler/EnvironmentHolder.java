package app.compiler;

import app.compiler.p0_2;
import app.compiler.v1_2;
import app.compiler.x0_2;

public final class EnvironmentHolder extends p0_2.j_2 {
    public final x0_2.h_2 holder;

    public EnvironmentHolder(p0_2.e_2 handler, x0_2.h_2 holder) {
        super(handler);
        this.holder = holder;
    }

    /**
     * Reads d from the same holder.e that c() returns, so both methods stay consistent.
     */
    @Override
    public final v1_2 e() {
        return this.holder.e.d;
    }

    @Override
    public final x0_2.h_2 c() {
        return this.holder.e;
    }
}
