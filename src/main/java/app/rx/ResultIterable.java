package app.rx;

import java.util.Iterator;

import app.collect.ExprList;
import app.collect.FilteringIterator;
import app.collect.Iterators;
import app.func.Mapper;
import app.query.Query;

/**
 * Maps nodeList through Mapper kind 1 and keeps only items the query's condition accepts; each
 * iterator() call starts a fresh pass.
 */
public final class ResultIterable implements Iterable {

    public final Query source;
    public final ExprList nodeList;

    @Override
    public final Iterator iterator() {
        Iterators.Mapping mapped = new Iterators.Mapping<>(nodeList, new Mapper(1));
        return new FilteringIterator(mapped, new ResultFilter(source));
    }

    public ResultIterable(Query sourceScope, ExprList nodeList) {
        this.source = sourceScope;
        this.nodeList = nodeList;
    }

}
