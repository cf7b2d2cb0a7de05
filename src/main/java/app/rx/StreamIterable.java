/*
 * An Iterable whose iterator depends on kind, with source and arg read as that kind needs; each
 * iterator() call builds a new iterator. Kind 0 flattens a list of iterables and keeps the symbols
 * that pass ResultFilter. Kind 1 calls source's superclasses method by reflection with arg. Any
 * other kind maps a list of names to the classes the compiler symbol table holds for each name.
 */
package app.rx;

import java.util.Iterator;

import app.reflect.Fields;

import com.sun.tools.javac.code.Symtab;
import com.sun.tools.javac.comp.Resolve;
import com.sun.tools.javac.util.Iterators;
import com.sun.tools.javac.util.List;
import com.sun.tools.javac.util.Name;

public final class StreamIterable implements Iterable {

    public final int kind;
    public final Object source;
    public final Object arg;

    @Override
    public final Iterator iterator() {
        switch (kind) {
            case 0: {
                Object query = source; // javac's package-private Scope.FilterImportScope
                List ni = (List) arg;
                // ValueMapper kind 0 turns each list element, an Iterable, into its iterator for
                // the compound iterator.
                Iterator mapped = Iterators.createCompoundIterator(ni, new ValueMapper(0));
                return Iterators.createFilterIterator(mapped, new ResultFilter(query));
            }
            case 1: {
                return Fields.<Iterable>call(source, "superclasses", arg).iterator();
            }
            default: {
                final Resolve.RecoveryLoadClass src = (Resolve.RecoveryLoadClass) source;
                List ni = (List) arg;
                return Iterators.createCompoundIterator(ni, c -> Fields.<Symtab>get(Fields.get(src, "this$0"), "syms").getClassesForName((Name) c).iterator());
            }
        }
    }

    public StreamIterable(int kind, Object sourceScope, Object nodeList) {
        this.kind = kind;
        this.source = sourceScope;
        this.arg = nodeList;
    }

}
