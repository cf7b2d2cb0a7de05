package app.run.terminal;

import state.BaseRunState;

/**
 * One shared instance, reached through INSTANCE.
 */
public final class DefaultRunState extends BaseRunState {
    public static final DefaultRunState INSTANCE = new DefaultRunState();
}
