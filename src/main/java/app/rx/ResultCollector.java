package app.rx;

import app.collect.ExprList;

public final class ResultCollector extends MatchState.Collecting {

    public ResultCollector(ExprList nodeList, MatchState parent) {
        // The superclass takes parent first, then nodeList, the reverse of this constructor.
        super(parent, nodeList);
    }
}
