/*
 * Terminal session that keeps a reference to its view so SimpleSessionClient can repaint it. Each
 * session builds its own SimpleSessionClient, which reapplies the current color scheme.
 */
package terminal.ui;

import kotlin.jvm.internal.Intrinsics;

import com.termux.terminal.TerminalSession;

public class TerminalSessionView extends TerminalSession {

    /**
     * Null until assigned; while it is null, text and color callbacks are only logged.
     */
    public com.termux.view.TerminalView terminalView;

    public TerminalSessionView(String executablePath, String cwd, String[] args, String[] env) {
        super(executablePath, cwd, args, env, 2000, new SimpleSessionClient());
        Intrinsics.checkNotNullParameter(cwd, "cwd");
        Intrinsics.checkNotNullParameter(args, "args");
        Intrinsics.checkNotNullParameter(env, "env");
    }

}
