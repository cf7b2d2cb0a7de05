package app.rx;

import java.util.Iterator;

import app.collect.ExprList;
import app.collect.FilteringIterator;
import app.collect.Iterators;
import app.compiler.Compilation;
import app.compiler.StateIterator;
import app.query.Query;

/**
 * Builds a new iterator on each call; kind decides how source and arg are cast and combined, so
 * kind, source and arg must match.
 */
public final class StreamIterable implements Iterable {

    public final int kind;
    public final Object source;
    public final Object arg;

    @Override
    public final Iterator iterator() {
        // Kind 0 turns each element of arg into its iterator (ValueMapper kind 0) and keeps those
        // the query accepts; kind 1 walks a MatchState.
        switch (kind) {
            case 0: {
                Query query = (Query) source;
                ExprList ni = (ExprList) arg;
                Iterators.Mapping mapped = new Iterators.Mapping<>(ni, new ValueMapper(0));
                return new FilteringIterator(mapped, new QueryPredicate(0, query));
            }
            case 1: {
                return new StateIterator((Compilation) source, (MatchState) arg);
            }
            // Every kind other than 0 and 1 lands here, so it still expects a Scope and an
            // ExprList.
            default: {
                final Compilation.Scope src = (Compilation.Scope) source;
                ExprList ni = (ExprList) arg;
                return new Iterators.Mapping<>(ni, new ScopeMapper(4, src));
            }
        }
    }

    public StreamIterable(int kind, Object sourceScope, Object nodeList) {
        this.kind = kind;
        this.source = sourceScope;
        this.arg = nodeList;
    }

}
