/*
 * Starts a Python language-server process for a project and hands its three streams to the
 * LspClient base as a ServerBridge. startServer builds the command from the interpreter's library
 * path, its main function name and the pylsp main file with "-v", and runs it in the project
 * directory with an environment built for the project's LSP cache dir. It stores the process in
 * the volatile field and starts a BackgroundTask thread even when no process was started.
 * configureServer later destroys that process if it is still running and clears the field.
 */
package app.lsp;

import app.garvira.BackgroundTask;
import app.garvira.LspClient;
import app.compile.CompilerPaths;
import app.editor4.Project;
import app.editor4.TkinterAwareProject;
import java.util.Arrays;
import app.zalnozo.PythonInterpreter;

public final class PylspLauncher extends LspClient {

    public volatile Process process;

    @Override
    public final ServerBridge startServer(final Project project) {
        try {
            final var interpreter = PythonInterpreter.INSTANCE;
            // The project must be a TkinterAwareProject; any other Project fails this cast, and
            // the ClassCastException leaves through the catch unchanged.
            final var project2 = ((TkinterAwareProject) project);
            final Process started;
            // No server process is started unless the interpreter is ready for it
            if(!interpreter.isLspReady()) {
                started = null;
            } else {
                final var buildCacheDir = project2.lspCacheDir;
                final var pylspLibPath = PythonInterpreter.findPythonLibrary();
                final var args = CompilerPaths.buildRunLibArgs(
                    /* pythonLibPath = */                     pylspLibPath,
                    PythonInterpreter.getMainFunName(), Arrays.asList(new String[]{
                        pylspLibPath, PythonInterpreter.pylspMainFile.getAbsolutePath(),
                        "-v"
                    }), true
                );
                // The server runs with the project directory as its working directory, and the
                // interpreter's environment entries override any inherited ones with the same
                // keys.
                final var processBuilder = new ProcessBuilder(args).directory(
                    project2.projectDir
                );
                processBuilder.environment().putAll(
                    interpreter.buildEnvironment(
                        /* buildCacheDir = */
                        buildCacheDir.getAbsolutePath()
                    )
                );
                // start() can throw IOException; the catch below rethrows it as is, without
                // wrapping, although the method declares no checked exception.
                started = processBuilder.start();
            }
            // The field is set before the BackgroundTask thread starts, and it holds null when the
            // interpreter was not ready.
            this.process = started;
            new Thread(new BackgroundTask(1, this)).start();
            if(this.process != null) {
                final Process inputSource = this.process;
                final var inputStream = inputSource.getInputStream();
                final Process errorSource = this.process;
                final var errorStream = errorSource.getErrorStream();
                final Process outputSource = this.process;
                final var outputStream = outputSource.getOutputStream();
                return new ServerBridge(inputStream, errorStream, outputStream);
            }
            // With no process there is no bridge, so callers get null rather than an exception
            // when the interpreter is not ready.
            return null;
        } catch(Throwable e) { throw rethrow(e); }
    }

    @Override
    public final void configureServer(final Project p0) {
        final Process current = this.process;
        boolean running = false;
        if(current != null) {
            try {
                // exitValue() returning normally means the process has already ended, so running
                // stays false.
                current.exitValue();
            } catch(IllegalThreadStateException e) {
                // exitValue() throws while the process is still running
                running = true;
            }
        }
        // An ended process stays in the field; only a running one is destroyed and then cleared,
        // so a later call with no process does nothing.
        if(running) {
            final Process it = this.process;
            it.destroy();
            this.process = null;
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the original throwable propagates
        // unchanged; the RuntimeException return type only lets callers write throw rethrow(e).
        throw (T) thrown;
    }
}
