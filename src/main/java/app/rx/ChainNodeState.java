package app.rx;

import app.collect.ExprList;

/**
 * Chain match state; parent, values, name and environment are forwarded unchanged to
 * MatchState.Chain.
 */
public final class ChainNodeState extends MatchState.Chain {

    public ChainNodeState(MatchState parent, ExprList values, Node.Name name, Environment ap) {
        super(parent, values, name, ap);
    }

}
