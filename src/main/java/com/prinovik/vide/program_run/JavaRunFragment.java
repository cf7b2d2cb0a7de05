/*
 * Runs a compiled Java program in a bound DexRunServer service and shows its console in a
 * JavaConsoleView. onRestartRequested reads the dex path and main class, then binds the service.
 * On connection, message 0 carries those values and a reply Messenger. ProgramMessageHandler then
 * receives start (1001), stdout (1002), stderr (1003) and finish (1004) on the main thread. Output
 * chunks are buffered per stream until a chunk marks a block's end. Console input goes back as
 * message 2, split when large. onStopRequested sends message 1 and unbinds.
 */
package com.prinovik.vide.program_run;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.config.Logger;
import app.compile.CompilerInterpreterManager;
import app.console.StopRunnable;
import app.editor2.DelegatingListener;
import app.run.terminal.DexServerDeathRecipient;
import app.run.terminal.RunStateCallbacks;

import c9.m_2;
import kotlin.jvm.internal.Intrinsics;

import com.pelvimex.vide_terminal.java.DexRunServer;
import com.pelvimex.vide_terminal.ProgramRunResult;
import com.pelvimex.vide_terminal.java.JavaConsoleView;
import com.prinovik.pycoding.R;

import app.core2.BasicApplication;

import observer.AppConfig;

import util.CollectionUtils;
import util.ThreadUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public final class JavaRunFragment extends RunStateCallbacks {

    public static final String defaultDexFilePath;
    static {
        // Computed once at class load from the shared compiler's dex output directory. An
        // uninitialized manager only triggers a warning; the path is still built from it.
        final CompilerInterpreterManager manager = CompilerInterpreterManager.Holder.INSTANCE;
        if (!manager.initialized) {
            Logger.warn("CompilerInterpreterManager", "Compiler has not be inited!");
        }
        defaultDexFilePath = manager.javaCompiler.generateDexDir.getAbsolutePath() + File.separatorChar + "classes.dex";
    }

    /**
     * Bound to the main looper, so replies from the service and the console updates they trigger
     * all run on the UI thread.
     */
    public final  Messenger           replyMessenger         = new Messenger(new ProgramMessageHandler(Looper.getMainLooper()));
    public final  ProgramServiceConnection serviceConnection      = new ProgramServiceConnection();
    /**
     * Set on connect and cleared on disconnect; every send checks it for null first.
     */
    public @Nullable Messenger serviceMessenger;
    /**
     * Both are filled by onRestartRequested before binding and sent in the init message. With no
     * arguments they keep their previous values.
     */
    public @NonNull  String mainDexPath                       = "";
    public @NonNull  String mainClassName                     = "";
    public @Nullable JavaConsoleView consoleView;

    /**
     * Installed as the console's input listener in createContentView.
     */
    public final DelegatingListener consoleInputListener = new DelegatingListener(1, this);

    /**
     * One buffer per stream gathers chunks until a block ends. handleOutputBundle touches them
     * only from the main-thread handler.
     */
    public final ByteArrayOutputStream programOutputCache      = new ByteArrayOutputStream();
    public final ByteArrayOutputStream programErrorOutputCache = new ByteArrayOutputStream();

    @Override
    public final View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");

        final View root = inflater.inflate(R.layout.fragment_java_program_run_layout, container, false);

        //找到JavaConsoleView
        consoleView = root.findViewById(R.id.java_program_run_terminal_view);

        if (consoleView != null) {
            consoleView.setNeedAppendEOFAfterInputData(true);
        }

        //设置inputListener
        if (consoleView != null) {
            consoleView.inputListener = consoleInputListener;
        }

        return root;
    }

    @Override
    public final void onResume() {
        super.onResume();

        if (consoleView != null) {
            consoleView.requestFocus();
        }
    }

    @Override
    public final void onStopRequested() {
        //向service发送关闭程序的请求
        try {
            // Only a connected service is told to exit and unbound. The flag is cleared after
            // unbinding, so a second call, such as from onDestroy after an explicit stop, does not
            // unbind again; unbindService throws on an unbound connection.
            if (serviceConnection.connected) {
                if (serviceMessenger != null) {
                    final Message message = Message.obtain();
                    message.what = 1; //退出service
                    AppConfig.sendMessage(serviceMessenger, message, null);
                }

                final Context context = getActivity();
                if (context != null) {
                    context.unbindService(serviceConnection);
                    serviceConnection.connected = false;
                }
            }

            if (consoleView != null) {
                // The console stop always runs on the main thread, whichever thread called.
                ThreadUtils.runOnMainThread(new StopRunnable(consoleView));
            }
        } catch (Throwable e) {
            // Failures are logged, not thrown, so onDestroy and the finish handling carry on.
            Logger.printThrowable(e);
        }

    }

    @Override
    public final void onRestartRequested() {
        final Bundle args = getArguments();
        if (args != null) {
            final String mainDexPathTemp = args.getString("main_dex_path");
            // Missing keys fall back to the default dex path and the class name "Main".
            mainDexPath = mainDexPathTemp == null ? defaultDexFilePath : mainDexPathTemp;

            final String mainClassNameTemp = args.getString("main_class_name");
            mainClassName = mainClassNameTemp == null ? "Main" : mainClassNameTemp;
        }

        //请求绑定service
        final Context context = getActivity();
        if (context != null) {
            final Intent intent = new Intent(BasicApplication.instance, DexRunServer.class);
            // The work directory is derived from mainDexPath, so mainDexPath must be set above
            // first.
            intent.putExtra("work_dir_path", AppConfig.getWorkDirPath(this, new File(mainDexPath)));

            // Binding and unbinding both go through getActivity(), so the same context owns the
            // binding.
            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Stopping here releases the binding and asks the service to exit, so neither outlives the
        // fragment.
        onStopRequested();
    }

    // 让受检异常原样抛出，不做包装
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public final class ProgramServiceConnection implements ServiceConnection {
        /**
         * Volatile because it is written in the binder callbacks and onStopRequested and read from
         * other call paths. It is true from a non-null connection until the unbind.
         */
        public volatile boolean connected;

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.debug("JavaRunFragment", "onServiceConnected() called with: name = " + name + ", service = " + service);

            if (service != null) {
                connected = true;

                try {
                    // linkToDeath throws RemoteException when the binder is already dead; that
                    // exception is rethrown as is.
                    service.linkToDeath(new DexServerDeathRecipient(this), 0);
                } catch (RemoteException e) {
                    throw sneakyThrow(e);
                }

                serviceMessenger = new Messenger(service);

                if (serviceMessenger != null) {
                    final Message msg = Message.obtain();
                    msg.what = 0; //初始化服务

                    final Bundle data = new Bundle();
                    // These are the values onRestartRequested set before binding.
                    data.putString("main_dex_path", mainDexPath);
                    data.putString("main_class_name", mainClassName);
                    msg.setData(data);

                    // Without replyTo the service would have no way to send 1001 to 1004 back.
                    msg.replyTo = replyMessenger;

                    AppConfig.sendMessage(serviceMessenger, msg, null);
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.debug("JavaRunFragment", Intrinsics.stringPlus("onServiceDisconnected() called with: name = ", name));

            // Only the messenger is dropped. connected stays true, so a later stop still unbinds.
            serviceMessenger = null;
        }
    }

    public final class ProgramMessageHandler extends Handler {

        public ProgramMessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            Intrinsics.checkNotNullParameter(msg, "msg");
            Logger.debug("JavaRunFragment", Intrinsics.stringPlus("handleMessage() called start with: msg = ", msg));

            switch (msg.what) {
                case 1004: { //服务程序运行结束
                    Logger.debug("JavaRunFragment", Intrinsics.stringPlus("I'm finished running, data = ", msg.getData()));

                    final Bundle bundle = msg.getData();

                    //解析数据
                    final int nativeResultCode = bundle.getInt("key_program_run_result");
                    // The service sends an enum ordinal. It is mapped back by scanning
                    // ProgramRunResult.results() for the code whose of(result) has that ordinal;
                    // for example, ordinal 2 selects the code of the third constant. No match
                    // leaves 0.
                    int resultCode = 0;
                    for (int result : ProgramRunResult.results()) {
                        if (ProgramRunResult.of(result).ordinal() == nativeResultCode) {
                            resultCode = result;
                            break;
                        }
                    }
                    final String programDestroyDexFilePath = bundle.getString("main_dex_path");
                    final String programDestroyClassName = bundle.getString("main_class_name");
                    String extraMsg = bundle.getString("key_program_run_extra_msg");

                    // Only a non-zero code stops the service and reports an event; a 0 result,
                    // including an unmatched ordinal, ends here.
                    if (resultCode != 0) {
                        //销毁service
                        onStopRequested();

                        // An empty or missing extra message falls back to the result's enum name.
                        if (TextUtils.isEmpty(extraMsg)) {
                            extraMsg = ProgramRunResult.of(resultCode).name();
                        }

                        //事件上报
                        final HashMap<String, Object> map = new HashMap<>();
                        map.put("language", "Java");
                        map.put("result_code", resultCode);
                        map.put("extra_msg", extraMsg);

                        m_2.reportEvent("program_run_result", "程序运行结果事件", map);
                    }
                }

                break;
                case 1001: { //I'm start running

                    Logger.debug("JavaRunFragment", Intrinsics.stringPlus("I'm start running, data=", msg.getData()));
                }

                break;
                case 1002: { //服务将要向UI线程输出stdout数据
                    final Bundle data = msg.getData();

                    handleOutputBundle(true, data);
                }

                break;
                case 1003: { //服务将要向UI线程输出stderr数据
                    final Bundle data = msg.getData();

                    handleOutputBundle(false, data);
                }

                break;
                // Any other code goes to the base Handler.
                default: super.handleMessage(msg);
            }
        }
    }

    /**
     * Appends each chunk to its stream's buffer. When the end flag is set, the whole buffer goes
     * to the console and is reset. For example, chunks of 100 and 40 bytes with the flag on the
     * second show as one 140-byte write. A null or empty chunk is dropped even with the flag set,
     * so the buffer waits for a later end.
     */
    public final void handleOutputBundle(boolean isStdOutput, Bundle data) {
        //解析数据
        final byte[] b = data.getByteArray("key_stdout_stderr_data");

        final boolean dataEnd = data.getBoolean("key_input_output_data_block_is_end");

        if (!CollectionUtils.isByteArrayEmpty(b)) {
            final ByteArrayOutputStream streamTemp = isStdOutput ? programOutputCache : programErrorOutputCache;
            try {
                streamTemp.write(b);
            } catch (IOException e) {
                throw sneakyThrow(e);
            }

            //如果读取数据结束，输出数据到控制台中
            if (dataEnd) {
                final byte[] dataSegment = isStdOutput ? programOutputCache.toByteArray() : programErrorOutputCache.toByteArray();
                final ByteArrayOutputStream streamTempTemp = isStdOutput ? programOutputCache : programErrorOutputCache;

                // Reset after copying, so the next block starts empty; the array already taken is
                // unaffected.
                streamTempTemp.reset();
                if (consoleView != null) {
                    consoleView.appendOutput(dataSegment.length, isStdOutput, dataSegment);
                }
            }
        }
    }

    /**
     * Sends console input as message 2, recursively halving anything over 256 KiB. dataStartOffset
     * is the piece's position within totalDataLength. Example: 600 KiB splits into 300+300, then
     * each into 150+150. Only the last piece, at offset 450 KiB, reaches 600 KiB and carries the
     * end flag.
     */
    public final void sendInputData(final byte[] data, final int dataStartOffset, final int totalDataLength) {
        //将data传送给service
        if (!CollectionUtils.isByteArrayEmpty(data)) {
            if (data.length > 256 * 1024) { //如果长度太长了，就分段传输
                // For odd lengths the first half is the smaller one, e.g. 7 bytes split as 3 and
                // 4.
                final byte[] data1 = new byte[data.length / 2];
                final byte[] data2 = new byte[data.length - data1.length];

                System.arraycopy(data, 0, data1, 0, data1.length);
                System.arraycopy(data, data1.length, data2, 0, data2.length);

                sendInputData(data1, dataStartOffset, totalDataLength);
                sendInputData(data2, dataStartOffset + data1.length, totalDataLength);
            } else {
                //发送输入数据

                if (serviceMessenger != null) {
                    Message msg = Message.obtain();
                    msg.what = 2;

                    final Bundle dataTemp = new Bundle();

                    if (dataStartOffset + data.length >= totalDataLength) {
                        dataTemp.putBoolean("key_input_output_data_block_is_end", true);
                    }
                    dataTemp.putByteArray("key_user_input_data", data);

                    msg.setData(dataTemp);

                    AppConfig.sendMessage(serviceMessenger, msg, null);
                }
            }
        }
    }

}
