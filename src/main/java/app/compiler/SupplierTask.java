/*
 * A Supplier that reads type annotations from a symbol: kind 0 gives the initializer type
 * attributes from its metadata, and any other kind gives its raw type attributes.
 */
package app.compiler;

import com.sun.tools.javac.code.Symbol;
import com.sun.tools.javac.code.SymbolMetadata;

import com.sun.tools.javac.util.List;

import java.util.function.Supplier;

public final class SupplierTask implements Supplier {
    public final Symbol owner;
    public final int kind;

    public SupplierTask(int kind, Symbol owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                SymbolMetadata receiver = owner.getMetadata();
                // A symbol with no metadata yields an empty javac list rather than null.
                return receiver == null ? List.nil() : receiver.getInitTypeAttributes();
            default:
                return owner.getRawTypeAttributes();
        }
    }
}
