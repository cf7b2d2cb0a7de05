/*
 * Predicate that tests each symbol with the filter of a filtering import scope, passing that
 * scope's origin along.
 */
package app.rx;

import java.util.function.Predicate;

import app.reflect.Fields;

import com.sun.tools.javac.code.Scope;
import com.sun.tools.javac.code.Symbol;

public final class ResultFilter implements Predicate {
    public final Object source; // javac's package-private Scope.FilterImportScope

    @Override
    public final boolean test(Object item) {
        // Both fields are read by reflection on every call, and an item that is not a Symbol
        // throws ClassCastException.
        return Fields.<Scope.ImportFilter>get(source, "filter").accepts(Fields.get(source, "origin"), (Symbol) item);
    }

    public ResultFilter(Object sourceScope) {
        this.source = sourceScope;
    }
}
