package app.rx;

import java.util.Iterator;

import com.sun.tools.javac.util.Iterators;
import com.sun.tools.javac.util.List;

/**
 * Maps nodeList through ValueMapper kind 0 and keeps only items the query's condition accepts; each
 * iterator() call starts a fresh pass.
 */
public final class ResultIterable implements Iterable {

    public final Object source; // javac's package-private Scope.FilterImportScope
    public final List nodeList;

    @Override
    public final Iterator iterator() {
        Iterator mapped = Iterators.createCompoundIterator(nodeList, new ValueMapper(0));
        return Iterators.createFilterIterator(mapped, new ResultFilter(source));
    }

    public ResultIterable(Object sourceScope, List nodeList) {
        this.source = sourceScope;
        this.nodeList = nodeList;
    }

}
