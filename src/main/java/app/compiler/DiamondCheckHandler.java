package app.compiler;

import app.compiler.p0_2;
import app.compiler.y_2;

public final class DiamondCheckHandler extends p0_2.j_2 {
    public final v9.f_2.n0_2 target;
    public final l9.g0_2.l_2 checker;
    public final y_2 owner;

    public DiamondCheckHandler(y_2 owner, p0_2.e_2 handler, v9.f_2.n0_2 target, l9.g0_2.l_2 checker) {
        super(handler);
        this.owner = owner;
        this.target = target;
        this.checker = checker;
    }

    @Override
    public final void a(w9.r_2.c_2 details, w9.r_2 cause) {
        w9.r_2.g_2 defaultInfo = u9.b_2.a;
        w9.r_2.g_2 diamond = new w9.r_2.g_2("compiler", "diamond", this.checker);
        // Reports at target.h a "cant.apply.diamond.1" diagnostic that nests a "diamond" entry
        // carrying the checker, followed by the given cause.
        this.a.a(this.target.h, this.owner.q.f(new w9.r_2.g_2("compiler", "cant.apply.diamond.1", diamond, cause)));
    }
}
