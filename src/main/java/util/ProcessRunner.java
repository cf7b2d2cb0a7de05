package util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.compile.CompilerPaths;
import app.config.Logger;

/**
 * Starts a native process with pipes on a background thread. The process's stdin is fed from the
 * callback's input stream, its stdout and stderr are copied into the callback's output streams,
 * and the callback gets onExit with the exit code, or onError when the process can not be run.
 * Programs from the downloaded toolchains are started through the launcher (libpbox.so), which
 * loads a library or executable and calls one of its functions: launcher, file, function, args.
 */
public final class ProcessRunner {

    private ProcessRunner() {
    }

    /**
     * Runs file with argv as execve would: argv[0] names the program and the rest are its
     * arguments.
     */
    public static void run(String file, String[] argv, File workDir, Map<String, String> env, Callback callback) {
        ArrayList<String> command = new ArrayList<>();
        command.add(file);
        if (argv.length > 1) {
            command.addAll(Arrays.asList(argv).subList(1, argv.length));
        }
        start(command, workDir, env, callback);
    }

    /**
     * Runs file with args after it, as a shell would.
     */
    public static void launch(String file, String[] args, File workDir, Map<String, String> env, Callback callback) {
        ArrayList<String> command = new ArrayList<>();
        command.add(file);
        command.addAll(Arrays.asList(args));
        start(command, workDir, env, callback);
    }

    public static File launcherFile() {
        return CompilerPaths.getPBoxFile();
    }

    /**
     * The launcher's arguments between the program and the program's own arguments: the function
     * it calls, the program's main.
     */
    public static List<String> launcherArgs() {
        ArrayList<String> args = new ArrayList<>();
        args.add(CompilerPaths.buildEntryName());
        return args;
    }

    /**
     * The whole command line to run program through the launcher: launcher, program, launcher
     * args, then args. When args do not start with the program itself, prependProgram puts it
     * there as the program's argv[0].
     */
    public static List<String> wrapCommand(String program, List<String> launcherArgs, List<String> args, boolean prependProgram) {
        ArrayList<String> command = new ArrayList<>();
        command.add(launcherFile().getAbsolutePath());
        command.add(program);
        command.addAll(launcherArgs);
        if (prependProgram) {
            command.add(program);
        }
        command.addAll(args);
        return command;
    }

    private static void start(List<String> command, File workDir, Map<String, String> env, Callback callback) {
        Thread thread = new Thread(() -> {
            try {
                ProcessBuilder builder = new ProcessBuilder(command).directory(workDir);
                if (env != null) {
                    builder.environment().putAll(env);
                }
                Process process = builder.start();
                Thread out = pump(process.getInputStream(), callback.outputStream, false);
                Thread err = pump(process.getErrorStream(), callback.errorStream, false);
                Thread in = callback.inputStream == null ? null : pump(callback.inputStream, process.getOutputStream(), true);
                if (in == null) {
                    process.getOutputStream().close();
                }
                int exitCode = process.waitFor();
                out.join();
                err.join();
                if (in != null) {
                    in.interrupt();
                }
                callback.onExit(exitCode);
            } catch (Throwable e) {
                callback.onError(e);
            }
        }, "process-" + new File(command.get(0)).getName());
        thread.start();
    }

    private static Thread pump(InputStream from, OutputStream to, boolean closeAfter) {
        Thread thread = new Thread(() -> {
            byte[] buffer = new byte[8192];
            try {
                int read;
                while (!Thread.currentThread().isInterrupted() && (read = from.read(buffer)) != -1) {
                    if (read == 0) {
                        // An input that has nothing yet returns 0 rather than blocking.
                        Thread.sleep(10);
                    } else if (to != null) {
                        to.write(buffer, 0, read);
                        to.flush();
                    }
                }
            } catch (IOException | InterruptedException e) {
                Logger.debug("ProcessRunner", "stream closed: " + e);
            } finally {
                if (closeAfter) {
                    try {
                        to.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    /**
     * Streams and end events of one process. Any stream may be null: stdin is then closed at once
     * and output is dropped.
     */
    public static class Callback {
        public final InputStream inputStream;
        public final OutputStream outputStream;
        public final OutputStream errorStream;

        public Callback(InputStream inputStream, OutputStream outputStream, OutputStream errorStream) {
            this.inputStream = inputStream;
            this.outputStream = outputStream;
            this.errorStream = errorStream;
        }

        public void onError(Throwable e) {
            Logger.error("ProcessRunner", "process failed", e);
        }

        public void onExit(int exitCode) {
            Logger.debug("ProcessRunner", "process exited with code " + exitCode);
        }
    }
}
