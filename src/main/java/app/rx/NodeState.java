package app.rx;

/**
 * Named match state; all behaviour comes from MatchState.Named, built from parent, name and
 * environment.
 */
public final class NodeState extends MatchState.Named {

    public NodeState(MatchState parent, Node.Name name, Environment ap) {
        super(parent, name, ap);
    }

}
