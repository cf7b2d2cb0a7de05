package app.rx;

import app.collect.ExprList;

public final class ResultCollectorWithParent extends MatchState.Collecting {

    public ResultCollectorWithParent(ExprList nodeList, MatchState parent) {
        // The superclass takes parent first, then nodeList, the reverse of this constructor.
        super(parent, nodeList);
    }

}
