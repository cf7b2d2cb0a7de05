/*
 * Terminal session view for a file, handing the superclass the file's absolute path along with the
 * working directory, arguments and environment unchanged.
 */
package process;

import java.io.File;

import terminal.ui.TerminalSessionView;

public final class ProcessLaunch
extends TerminalSessionView {

    public ProcessLaunch(
        File file,
        String cwd,
        String[] args,
        String[] env
    ) {
        super(
            file.getAbsolutePath(),
            cwd,
            args,
            env
        );
    }
}
