/*
 * Listener passed to ScriptRunner that turns each stage of a user program run into console text
 * and a result report to DexRunServer. Each report reads the session id and token from their boxes
 * at call time, so values set after construction are the ones used. Status codes: 1 for normal
 * exit and for an uncaught exception, 3 for class not found, 4 for method not found, 5 for
 * invocation failure. logArgs instead tells the connected client which method is starting.
 */
package app.console;

import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;

import app.config.Logger;
import app.ui2.DisplayUtils;

import c9.m_2;
import kotlin.jvm.internal.Intrinsics;

import com.pelvimex.vide_terminal.java.DexRunServer;
import com.prinovik.pycoding.R;

import java.util.Arrays;
import java.util.List;

import app.iter.Box;
import messaging.MessageSender;

public final class RunCallback extends DisplayUtils {

    /**
     * Used to format the class-not-found message and to find the user's main frame in stack
     * traces.
     */
    public final String className;

    public final Box<String> sessionIdRef;

    public final Box<String> sessionTokenRef;

    public final DexRunServer server;

    public RunCallback(String str, DexRunServer server, Box<String> box, Box<String> box2) {
        this.className = str;
        this.server = server;
        this.sessionIdRef = box;
        this.sessionTokenRef = box2;
    }

    @Override
    public final void logFormat(String str, Object... objArr) {
        Intrinsics.checkNotNullParameter(objArr, "args");
        System.err.print(m_2.getString(R.string.invoke_method_error));
        DexRunServer server = this.server;
        String str2 = this.sessionIdRef.value;
        String str3 = this.sessionTokenRef.value;
        Class<?>[] clsArr = DexRunServer.MAIN_PARAM_TYPES;
        // Status 5 is used when reflection rejects the call without an underlying cause.
        server.reportRunResult(str2, str3, 5, str);
    }

    @Override
    public final void logClasses(String str, Class... clsArr) {
        Intrinsics.checkNotNullParameter(clsArr, "argsClass");
        System.err.print(m_2.getString(R.string.can_not_find_run_method));
        DexRunServer server = this.server;
        String str2 = this.sessionIdRef.value;
        String str3 = this.sessionTokenRef.value;
        Class<?>[] clsArr2 = DexRunServer.MAIN_PARAM_TYPES;
        server.reportRunResult(str2, str3, 4, str);
    }

    @Override
    public final void logArgs(String str, Object[] objArr) {
        DexRunServer server = this.server;
        Class<?>[] clsArr = DexRunServer.MAIN_PARAM_TYPES;
        server.getClass();
        Logger.debug("DexRunServer", "runStart() called with: methodName = " + str + ", methodArgs = " + objArr);
        // If no client messenger is connected, the start notice is skipped; message 1001 carries
        // the method name under key_run_method_name.
        Messenger messenger = server.clientMessenger;
        if (messenger != null) {
            Message objtain = Message.obtain();
            objtain.what = 1001;
            Bundle bundle = new Bundle();
            bundle.putString("key_run_method_name", str);
            objtain.setData(bundle);
            MessageSender.send(messenger, objtain, null);
        }
    }

    @Override
    public final void logWarning(String str) {
        Object[] objArr = new Object[1];
        objArr[0] = this.className;
        System.err.printf(m_2.getString(R.string.can_not_find_run_class), objArr);
        DexRunServer server = this.server;
        String str2 = this.sessionIdRef.value;
        String str3 = this.sessionTokenRef.value;
        Class<?>[] clsArr = DexRunServer.MAIN_PARAM_TYPES;
        server.reportRunResult(str2, str3, 3, str);
    }

    @Override
    public final void onFinish() {
        System.out.print(m_2.getString(R.string.java_program_normal_exit_tips));
        DexRunServer server = this.server;
        String str = this.sessionIdRef.value;
        String str2 = this.sessionTokenRef.value;
        Class<?>[] clsArr = DexRunServer.MAIN_PARAM_TYPES;
        server.reportRunResult(str, str2, 1, "");
    }

    @Override
    public final void logError(Throwable th) {
        System.err.println(th.toString());
        StackTraceElement[] stackTrace = th.getStackTrace();
        // Works on a copy of the trace as a list so a prefix can be taken with subList.
        List<StackTraceElement> listL = Arrays.asList(Arrays.copyOf(stackTrace, stackTrace.length));
        int size = listL.size();
        // Walks from the outermost frame inward to find className.main. Example: 6 frames with
        // main at index 2 gives size 3, so frames 0 to 2 are printed and the reflection frames
        // below are dropped. If no frame matches, size becomes -1 and only the exception line is
        // printed.
        while (true) {
            if (size > 0) {
                StackTraceElement stackTraceElement = listL.get(size - 1);
                if (Intrinsics.areEqual(stackTraceElement.getClassName(), this.className) && Intrinsics.areEqual(stackTraceElement.getMethodName(), "main")) {
                    break;
                } else {
                    size--;
                }
            } else {
                size = -1;
                break;
            }
        }
        if (size > 0) {
            for (StackTraceElement stackTraceElement2 : listL.subList(0, size)) {
                System.err.println(Intrinsics.stringPlus("\tat ", stackTraceElement2));
            }
        }
        System.err.print(m_2.getString(R.string.java_program_exception_exit_tips));
        DexRunServer server = this.server;
        String str = this.sessionIdRef.value;
        String str2 = this.sessionTokenRef.value;
        Class<?>[] clsArr = DexRunServer.MAIN_PARAM_TYPES;
        // An exception exit reports the same status 1 and empty message as onFinish; only the
        // console text differs.
        server.reportRunResult(str, str2, 1, "");
    }
}
