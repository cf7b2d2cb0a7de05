package app.compiler;

import app.compiler.b_2;

import java.util.function.Function;

public final class ApplyFunction implements Function {
    public final b_2.l_2 outer;

    public ApplyFunction(b_2.l_2 outer) {
        this.outer = outer;
    }

    @Override
    public final Object apply(Object tree) {
        // The result depends only on outer, not on the argument, and every call builds a new
        // instance.
        return new w9.b0_2.b_2(this.outer.this$0.b, new f6.b_2(2, this.outer));
    }
}
