package app.rx;

public final class ChainedNodeState extends MatchState.Nested {

    public final MatchState.Nested parent;

    public ChainedNodeState(MatchState.Nested parent, int n_depth, Node.Name name, Environment ap) {
        super(n_depth, name, ap);
        this.parent = parent;
    }

    @Override
    public final MatchState root() {
        // Delegated up the parent chain, so every link reports the same root.
        return parent.root();
    }

    @Override
    public final MatchState withEnvironment(Environment env) {
        // The new state chains to this one rather than replacing it, keeping depth and name.
        return new ChainedNodeState(this, depth, name, env);
    }

}
