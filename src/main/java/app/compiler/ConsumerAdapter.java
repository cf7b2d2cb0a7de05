/*
 * A Consumer whose action depends on kind: kind 0 sets the target symbol's type attributes from
 * the accepted list, and any other kind adds the accepted module symbol to the target set.
 */
package app.compiler;

import com.sun.tools.javac.code.Symbol;

import com.sun.tools.javac.util.List;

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
        // The casts follow kind, so a target or argument of the wrong class throws
        // ClassCastException.
        switch (kind) {
            case 0:
                Symbol handler = (Symbol) target;
                List args = (List) that;
                handler.setTypeAttributes(args);
                return;
            default:
                Set output = (Set) target;
                Symbol.ModuleSymbol value = (Symbol.ModuleSymbol) that;
                output.add(value);
                return;
        }
    }
}
