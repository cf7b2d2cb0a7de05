/*
 * Single shared CrashHandler instance, created when the class loads, adding no behavior.
 */
package app.run.terminal;

import crash.CrashHandler;

public final class DefaultRunState extends CrashHandler {
    public static final DefaultRunState INSTANCE = new DefaultRunState();
}
