package terminal.ui;

import c9.m_2;

import com.termux.terminal.TerminalSession;

public class TerminalSessionView extends TerminalSession {

    public com.termux.view.TerminalView terminalView;

    public TerminalSessionView(String executablePath, String cwd, String[] args, String[] env) {
        // Each session gets its own SimpleSessionClient, whose constructor rewrites the shared
        // static palette.
        super(executablePath, cwd, args, env, 2000, new SimpleSessionClient());
        m_2.x("cwd", cwd);
        m_2.x("args", args);
        m_2.x("env", env);
    }

}
