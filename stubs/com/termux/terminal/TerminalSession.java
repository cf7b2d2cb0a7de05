/*
 * Stand-in for the Termux terminal-emulator library (com.termux.terminal, not served by a
 * registry): runs one program with its output shown by a TerminalEmulator. The library runs it
 * in a pseudo terminal through JNI; this stand-in runs it as a plain process with pipes (stdout
 * and stderr merged), so programs see no tty.
 */
package com.termux.terminal;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

public class TerminalSession {
    public final TerminalSessionClient client;
    private final String executablePath;
    private final String cwd;
    private final String[] args;
    private final String[] env;
    private final int transcriptRows;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TerminalEmulator emulator;
    private Process process;
    private OutputStream input;
    private int shellPid = -1;
    private int exitStatus;

    /**
     * args are the program's argv, args[0] naming the program; env holds "NAME=value" entries and
     * is the program's whole environment.
     */
    public TerminalSession(String executablePath, String cwd, String[] args, String[] env, Integer transcriptRows, TerminalSessionClient client) {
        this.executablePath = executablePath;
        this.cwd = cwd;
        this.args = args;
        this.env = env;
        this.transcriptRows = transcriptRows == null ? 2000 : transcriptRows;
        this.client = client;
    }

    public TerminalEmulator getEmulator() {
        return emulator;
    }

    /**
     * The first call creates the emulator and starts the program; later calls resize the
     * emulator. Throws when the program can not be started.
     */
    public void updateSize(int columns, int rows) {
        if (emulator != null) {
            emulator.resize(columns, rows);
            return;
        }
        emulator = new TerminalEmulator(this, columns, rows, transcriptRows);
        client.onColorsChanged(this, emulator.mColors);
        ArrayList<String> command = new ArrayList<>();
        // The library passes args as the argv, args[0] included; here ProcessBuilder makes
        // executablePath argv[0], so args[0] is dropped.
        command.add(executablePath);
        if (args != null && args.length > 1) {
            command.addAll(Arrays.asList(args).subList(1, args.length));
        }
        ProcessBuilder builder = new ProcessBuilder(command).directory(new File(cwd)).redirectErrorStream(true);
        if (env != null) {
            Map<String, String> environment = builder.environment();
            environment.clear();
            for (String entry : env) {
                int split = entry.indexOf('=');
                if (split > 0) {
                    environment.put(entry.substring(0, split), entry.substring(split + 1));
                }
            }
        }
        try {
            Process started = builder.start();
            synchronized (this) {
                process = started;
                input = started.getOutputStream();
                shellPid = (int) started.pid();
            }
        } catch (IOException e) {
            client.logError("Can not start " + executablePath + ": " + e.getMessage());
            throw new IllegalStateException("Can not start " + executablePath + ": " + e.getMessage(), e);
        }
        Thread reader = new Thread(this::readOutput, "TerminalSession-" + shellPid);
        reader.setDaemon(true);
        reader.start();
    }

    private void readOutput() {
        byte[] buffer = new byte[4096];
        try (InputStream output = process.getInputStream()) {
            int read;
            while ((read = output.read(buffer)) != -1) {
                // The library queues output and appends it on the main thread; this stub appends
                // on the reader thread and posts one onTextChanged for each read.
                emulator.append(buffer, read);
                mainHandler.post(() -> client.onTextChanged(this));
            }
        } catch (IOException e) {
            client.logStackTrace(e);
        }
        try {
            int status = process.waitFor();
            synchronized (this) {
                exitStatus = status;
                shellPid = -1;
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Before this callback the library writes a process-completed notice with the exit code
        // into the emulator; this stub adds no text.
        mainHandler.post(() -> client.onSessionFinished(this));
    }

    public synchronized int getPid() {
        return shellPid;
    }

    public synchronized boolean isRunning() {
        return shellPid != -1;
    }

    public synchronized int getExitStatus() {
        return exitStatus;
    }

    public void write(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        write(bytes, 0, bytes.length);
    }

    public void write(byte[] data, int offset, int count) {
        OutputStream target;
        synchronized (this) {
            target = input;
        }
        if (target == null) {
            return;
        }
        try {
            // The write happens on the caller's thread; the library hands input to a writer thread
            // of its own.
            target.write(data, offset, count);
            target.flush();
        } catch (IOException e) {
            client.logWarn("TerminalSession", "Program input closed: " + e.getMessage());
        }
    }

    public void finishIfRunning() {
        Process running;
        synchronized (this) {
            running = isRunning() ? process : null;
        }
        if (running != null) {
            running.destroy();
        }
    }
}
