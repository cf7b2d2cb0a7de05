package app.rx;

import java.util.function.Predicate;

import app.query.Query;

public final class ResultFilter implements Predicate {
    public final Query source;

    @Override
    public final boolean test(Object item) {
        // Each item must be a Node; the query's condition is tested against its target.
        return source.condition.matches(source.target, (Node) item);
    }

    public ResultFilter(Query sourceScope) {
        this.source = sourceScope;
    }
}
