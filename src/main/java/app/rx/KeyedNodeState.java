package app.rx;

import app.collect.ExprList;

/**
 * Keyed match state; arguments are forwarded to MatchState.Keyed in the same order.
 */
public final class KeyedNodeState extends MatchState.Keyed {

    public KeyedNodeState(ExprList keys, MatchState parent, ExprList values, Node.Name name) {
        super(keys, parent, values, name);
    }

}
