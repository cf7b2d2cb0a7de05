/*
 * Runs a Java program from a dex file inside this service's process and carries its console over
 * Android Messengers. A bound client sends code 0 with the dex path and main class. The handler
 * then swaps System.in, out and err for the service's own streams and starts a ScriptRunner on a
 * fresh executor. Program output goes through the two output streams into sendOutputData, which
 * returns byte blocks as codes 1002 and 1003. User input arrives as code 2, is cached until a
 * block is flagged as the end, and is then queued byte by byte for the blocking read of
 * UserInputStream. reportRunResult puts the original streams back and sends code 1004, and code 1
 * stops the executor and kills the process.
 */
package com.pelvimex.vide_terminal.java;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import com.prinovik.pycoding.R;

import app.console.RunCallback;
import app.console.ScriptRunner;
import app.console.ProcessKiller;
import com.pelvimex.vide_terminal.ProgramRunResult;

import exec.ExecutorHolder;

import app.config.Logger;

import messaging.MessageSender;

import app.iter.Box;

import service.ForegroundServiceBase;

import c9.m_2;
import kotlin.jvm.internal.Intrinsics;

import util.CollectionUtils;
import util.EnvironmentUtils;
import util.FileUtils;

import app.wrapper.ValueHolder;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Queue;
import java.util.concurrent.ExecutorService;

public final class DexRunServer extends ForegroundServiceBase {

    /**
     * Handed to every ScriptRunner as the parameter types, matching a main(String[]) signature.
     */
    public static final Class<?>[] MAIN_PARAM_TYPES = {String[].class};

    /**
     * Gathers input blocks from code-2 messages until one carries the end flag, and is reset once
     * its bytes are queued.
     */
    public final ByteArrayOutputStream userInputCache = new ByteArrayOutputStream();
    /**
     * Holds the byte queue shared by the handler thread, which fills it, and whichever thread
     * reads System.in, which drains it. It is also the monitor both sides synchronize and wait on.
     */
    public final ValueHolder inputQueue = new ValueHolder();
    public final UserInputStream userInputStream = new UserInputStream(inputQueue);
    public final PrintStream stdoutStream = new PrintStream(new StdoutStream());
    public final PrintStream stderrStream = new PrintStream(new StderrStream());
    /**
     * Captured when the service object is built, before any redirection, so reportRunResult can
     * restore them.
     */
    private final InputStream originalIn = System.in;
    private final PrintStream originalOut = System.out;
    private final PrintStream originalErr = System.err;
    /**
     * 绑定此服务才能建立连接，本服务才能回调消息数据到调用者.
     */
    public final Messenger serviceMessenger = new Messenger(new RunMessageHandler());
    /**
     * Set from replyTo on each start message; while it is null, output and results are not sent
     * anywhere.
     */
    public Messenger clientMessenger;
    /**
     * Keeps the current run's executor so a stop message can shut it down.
     */
    public ExecutorHolder runner;

    public final class StdoutStream extends OutputStream {
        public StdoutStream() {
            super();
        }

        @Override
        public final void write(byte[] b, int off, int len) {
            try {
                byte[] b2;
                // sendOutputData always sends its array whole, so a partial slice is copied first;
                // for example, write(buf, 4, 10) on a 64-byte buf sends a new 10-byte array.
                if (off > 0 || len < b.length) {
                    b2 = new byte[len];
                    System.arraycopy(b, off, b2, 0, len);
                } else {
                    b2 = b;
                }
                // Passing offset 0 and the block's own length means the final piece of this write
                // is flagged as the end.
                sendOutputData(0, b2.length, true, b2);
            } catch (InterruptedException e) {
                // An interrupt is only logged, and the bytes of this write are not sent.
                Logger.printError(e);
            }
        }

        @Override
        public final void write(int b) {
            // Each single byte goes through the array path as its own one-byte block.
            write(new byte[]{(byte) b}, 0, 1);
        }
    }

    public final class StderrStream extends OutputStream {
        public StderrStream() {
            super();
        }

        @Override
        public final void write(byte[] b, int off, int len) {
            try {
                byte[] b2;
                if (off > 0 || len < b.length) {
                    b2 = new byte[len];
                    System.arraycopy(b, off, b2, 0, len);
                } else {
                    b2 = b;
                }
                // Same as stdout, except that false selects message code 1003.
                sendOutputData(0, b2.length, false, b2);
            } catch (InterruptedException e) {
                Logger.printError(e);
            }
        }

        @Override
        public final void write(int b) {
            write(new byte[]{(byte) b}, 0, 1);
        }
    }

    /**
     * Static, so it refers only to the queue holder and not to the service.
     */
    public static final class UserInputStream extends InputStream {
        public final ValueHolder inputQueue;

        public UserInputStream(ValueHolder valueHolder) {
            inputQueue = valueHolder;
        }

        @Override
        public final int read() {
            // 没有用户输入时阻塞等待
            synchronized (inputQueue) {
                // A null head counts as empty; wait() releases the monitor so the handler can add
                // bytes and call notify.
                while (((Queue) inputQueue.value).isEmpty() || ((Queue) inputQueue.value).peek() == null) {
                    try {
                        // After an interrupt the loop simply waits again, so read returns only
                        // once a byte is present.
                        inputQueue.wait();
                    } catch (InterruptedException e) {
                        Logger.printError(e);
                    }
                }
                // Bytes are queued sign-extended, so the console's -1 EOF byte comes back as -1,
                // which InputStream readers treat as end of stream.
                return (Integer) ((Queue) inputQueue.value).poll();
            }
        }
    }

    private static String getIntentWorkDir(Intent intent) {
        return intent == null ? null : intent.getStringExtra("work_dir_path");
    }

    /**
     * Sets PWD only when the work_dir_path extra is non-null and non-empty. It is called from both
     * onBind and onStartCommand, so either way of entering applies the directory.
     */
    public static void applyWorkDir(Intent intent) {
        String intentWorkDir = getIntentWorkDir(intent);
        boolean hasWorkDir = false;
        if (intentWorkDir != null && intentWorkDir.length() != 0) {
            hasWorkDir = true;
        }
        if (hasWorkDir) {
            EnvironmentUtils.setEnv2("PWD", intentWorkDir, true);
        }
    }

    @Override
    public final IBinder onBind(Intent intent) {
        super.onBind(intent);
        applyWorkDir(intent);
        return serviceMessenger.getBinder();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        applyWorkDir(intent);
        // START_NOT_STICKY: the system does not recreate the service after killing it.
        return 2;
    }

    /**
     * off is the position of b within the whole output and len is that output's total length;
     * together they decide which block gets the end flag. Empty or null data sends nothing.
     */
    public final void sendOutputData(int off, int len, boolean isOutStream, byte[] b) throws InterruptedException {
        if (CollectionUtils.isByteArrayEmpty(b)) {
            return;
        }
        // 数据过大时分成两半分别发送
        if (b.length > 262144L) {
            int splitHalfLen = b.length / 2;
            byte[] firstHalfBuffer = new byte[splitHalfLen];
            int remainingHalfLen = b.length - splitHalfLen;
            byte[] remainingHalfBuffer = new byte[remainingHalfLen];
            System.arraycopy(b, 0, firstHalfBuffer, 0, splitHalfLen);
            System.arraycopy(b, splitHalfLen, remainingHalfBuffer, 0, remainingHalfLen);
            sendOutputData(off, len, isOutStream, firstHalfBuffer);
            sendOutputData(off + splitHalfLen, len, isOutStream, remainingHalfBuffer);
        } else if (clientMessenger != null) {
            Message message = Message.obtain();
            message.what = isOutStream ? 1002 : 1003;
            Bundle bundle = new Bundle();
            if (off + b.length >= len) {
                bundle.putBoolean("key_input_output_data_block_is_end", true);
            }
            bundle.putByteArray("key_stdout_stderr_data", b);
            message.setData(bundle);
            // Unlike the result message, this send passes a ProcessKiller built on this service.
            MessageSender.send(clientMessenger, message, new ProcessKiller(this));
        }
    }

    public final void reportRunResult(String dexPath, String className, int result, String extraMsg) {
        Logger.debug("DexRunServer", "I'm finished running");
        // Restored first, so anything printed after the run writes to the process's original
        // streams again.
        System.setIn(originalIn);
        System.setOut(originalOut);
        System.setErr(originalErr);
        // An empty extra message falls back to the name of the result's ProgramRunResult constant.
        if (TextUtils.isEmpty(extraMsg)) {
            extraMsg = ProgramRunResult.of(result).name();
        }
        Messenger messenger = clientMessenger;
        if (messenger != null) {
            Message message = Message.obtain();
            message.what = 1004;
            Bundle bundle = new Bundle();
            // The client receives the enum ordinal, not the raw result code.
            bundle.putInt("key_program_run_result", ProgramRunResult.of(result).ordinal());
            bundle.putString("main_dex_path", dexPath);
            bundle.putString("main_class_name", className);
            bundle.putString("key_program_run_extra_msg", extraMsg);
            message.setData(bundle);
            MessageSender.send(messenger, message, null);
        }
    }

    public final class RunMessageHandler extends Handler {
        public RunMessageHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public final void handleMessage(Message msg) {
            Logger.debug("DexRunServer", Intrinsics.stringPlus("handleMessage() called start with: msg = ", msg));
            int what = msg.what;
            if (what == 0) {
                // This reply target receives all later output and the result of this run.
                clientMessenger = msg.replyTo;
                Bundle data = msg.getData();
                // Boxes, so RunCallback shares the same path and class-name holders that this
                // handler filled.
                Box dexFilePath = new Box();
                dexFilePath.value = "";
                Box mainClassName = new Box();
                mainClassName.value = "";
                if (data != null) {
                    String dexPathValue = data.getString("main_dex_path");
                    if (dexPathValue == null) {
                        dexPathValue = "";
                    }
                    dexFilePath.value = dexPathValue;
                    String classNameValue = data.getString("main_class_name");
                    mainClassName.value = classNameValue != null ? classNameValue : "";
                }
                Logger.debug("DexRunServer", "runPrepare() called with: dexFilePath = " + ((String) dexFilePath.value) + ", mainClassName = " + ((String) mainClassName.value));
                // Redirected before the missing-file check, so the tip printed to System.err
                // reaches the client as a 1003 block.
                System.setIn(userInputStream);
                System.setOut(stdoutStream);
                System.setErr(stderrStream);
                Messenger messenger = clientMessenger;
                if (messenger != null) {
                    Message bootstrapMessage = Message.obtain();
                    bootstrapMessage.what = 1000;
                    Bundle bundle = new Bundle();
                    bundle.putString("main_dex_path", (String) dexFilePath.value);
                    bundle.putString("main_class_name", (String) mainClassName.value);
                    bootstrapMessage.setData(bundle);
                    MessageSender.send(messenger, bootstrapMessage, null);
                }
                // A missing file ends the run at once with result 2, and no executor is created.
                if (!FileUtils.fileExists((String) dexFilePath.value)) {
                    System.err.print(m_2.getString(R.string.exec_file_not_exists_tips));
                    reportRunResult((String) dexFilePath.value, (String) mainClassName.value, 2, "");
                } else {
                    String className = (String) mainClassName.value;
                    Class[] paramTypes = MAIN_PARAM_TYPES;
                    // Each start builds a new holder, and runner is overwritten with it below.
                    ExecutorHolder executorHolder = new ExecutorHolder(5);
                    String[] mainArgs = {(String) dexFilePath.value};
                    Object[] extraArgs = new Object[]{null};
                    RunCallback runCallback = new RunCallback(className, DexRunServer.this, dexFilePath, mainClassName);
                    ((ExecutorService) executorHolder.executor).execute(new ScriptRunner(runCallback, className, paramTypes, extraArgs, mainArgs));
                    runner = executorHolder;
                }
            } else if (what == 1) {
                msg.getData();
                ExecutorHolder runningHolder = runner;
                // Only an executor that has not yet been shut down is interrupted through
                // shutdownNow.
                if (!(runningHolder == null || ((ExecutorService) runningHolder.executor).isShutdown())) {
                    ((ExecutorService) runningHolder.executor).shutdownNow();
                }
                // Killing the hosting process ends the program, the service and the client's
                // binding together.
                android.os.Process.killProcess(android.os.Process.myPid());
            } else if (what == 2) {
                Bundle inputData = msg.getData();
                byte[] inputBytes = inputData.getByteArray("key_user_input_data");
                boolean isEnd = inputData.getBoolean("key_input_output_data_block_is_end");
                // An empty block is ignored entirely, its end flag included, so cached bytes wait
                // for the next non-empty end block.
                if (!CollectionUtils.isByteArrayEmpty(inputBytes)) {
                    userInputCache.write(inputBytes, 0, inputBytes.length);
                    if (isEnd) {
                        byte[] cachedBytes = userInputCache.toByteArray();
                        int length = cachedBytes.length;
                        int index = 0;
                        while (index < length) {
                            byte inputByte = cachedBytes[index];
                            ValueHolder queueHolder = inputQueue;
                            // The lock is taken and notify called once per byte, so a read blocked
                            // in UserInputStream wakes as soon as the first byte lands.
                            synchronized (queueHolder) {
                                ((Queue) queueHolder.value).add((int) inputByte);
                                queueHolder.notify();
                                index++;
                            }
                        }
                        userInputCache.reset();
                    }
                }
            } else {
                super.handleMessage(msg);
            }
            Logger.debug("DexRunServer", Intrinsics.stringPlus("handleMessage() called end with: msg = ", msg));
        }
    }

}
