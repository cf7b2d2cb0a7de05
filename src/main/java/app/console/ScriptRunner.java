/*
 * Loads a class from compiled dex files and invokes its public main method by reflection,
 * reporting each stage to an optional listener. On success the listener hears logInfo after the
 * class loads, onStart once the method is found, logArgs just before the call, and onFinish after
 * main returns. Every failure is logged and mapped to one listener callback. With a null listener,
 * failures are only logged.
 */
package app.console;

import app.config.Logger;
import app.ui2.DisplayUtils;

import kotlin.jvm.internal.Intrinsics;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

import javacompiler.task.CompileLogger;
import javacompiler.task.JavaCompiler;

public final class ScriptRunner implements Runnable {

    public final CompileLogger listener;

    public final Object[] methodArgs;

    public final Class[] methodArgTypes;

    public final String className;

    public final String[] dexPaths;

    /**
     * Always null, so the invoked method must be static; an instance method fails with
     * NullPointerException, which the final catch reports.
     */
    public final Object target;

    /**
     * Always main.
     */
    public final String methodName;

    public ScriptRunner(DisplayUtils logListener, String className, Class[] methodArgTypes, Object[] methodArgs, String[] dexPaths) {
        this.dexPaths = dexPaths;
        this.className = className;
        this.listener = logListener;
        this.methodName = "main";
        this.methodArgTypes = methodArgTypes;
        this.methodArgs = methodArgs;
        this.target = null;
    }

    @Override
    public final void run() {
        String str = this.className;
        CompileLogger listener = this.listener;
        String str2 = this.methodName;
        Class[] clsArr = this.methodArgTypes;
        Object[] objArr = this.methodArgs;
        Object obj = this.target;
        Intrinsics.checkNotNullParameter(this.dexPaths, "$dexFilePath");
        Intrinsics.checkNotNullParameter(str, "$className");
        Intrinsics.checkNotNullParameter(str2, "$methodName");
        Intrinsics.checkNotNullParameter(clsArr, "$methodArgsClass");
        Intrinsics.checkNotNullParameter(objArr, "$methodArgs");
        try {
            String[] strArr = this.dexPaths;
            // Joins the dex files with the platform path separator, the list form DexClassLoader
            // accepts.
            String strV = String.join(File.pathSeparator, strArr);
            // Optimized dex output goes to the compiler's directory. The parent is the system
            // class loader, not this class's loader.
            Class<?> cls = new DexClassLoader(strV, JavaCompiler.getInstance().optimizedDexDir.getAbsolutePath(), null, ClassLoader.getSystemClassLoader()).loadClass(str);
            if (listener != null) {
                listener.logInfo(str);
            }
            // getMethod finds only public methods, inherited ones included, that match the
            // parameter types exactly.
            Method method = cls.getMethod(str2, (Class[]) Arrays.copyOf(clsArr, clsArr.length));
            if (listener != null) {
                listener.onStart();
            }
            method.setAccessible(true);
            if (listener != null) {
                listener.logArgs(str2, objArr);
            }
            // The caller's argument array is copied before the call.
            method.invoke(obj, Arrays.copyOf(objArr, objArr.length));
            if (listener == null) {
                return;
            }
            listener.onFinish();
        } catch (ClassNotFoundException e) {
            Logger.logThrowable(e);
            if (listener == null) {
                return;
            }
            listener.logWarning(str);
        } catch (NoClassDefFoundError e2) {
            Logger.logThrowable(e2);
            if (listener == null) {
                return;
            }
            listener.logWarning(str);
        } catch (NoSuchMethodException e3) {
            Logger.logThrowable(e3);
            if (listener == null) {
                return;
            }
            listener.logClasses(str2, (Class[]) Arrays.copyOf(clsArr, clsArr.length));
        } catch (NoSuchMethodError e4) {
            Logger.logThrowable(e4);
            if (listener == null) {
                return;
            }
            listener.logClasses(str2, (Class[]) Arrays.copyOf(clsArr, clsArr.length));
        } catch (IllegalAccessException e5) {
            Logger.logThrowable(e5);
            if (listener == null) {
                return;
            }
            // Reflection-access failures rarely carry a cause; without one, they are reported as
            // an invocation problem with the arguments.
            Throwable cause = e5.getCause();
            if (cause == null) {
                listener.logFormat(str2, Arrays.copyOf(objArr, objArr.length));
                return;
            } else {
                listener.logError(cause);
                return;
            }
        } catch (IllegalArgumentException e6) {
            Logger.logThrowable(e6);
            if (listener == null) {
                return;
            }
            Throwable cause2 = e6.getCause();
            if (cause2 == null) {
                listener.logFormat(str2, Arrays.copyOf(objArr, objArr.length));
            } else {
                listener.logError(cause2);
            }
        } catch (InvocationTargetException e7) {
            Logger.logThrowable(e7);
            if (listener == null) {
                return;
            }
            Throwable cause3 = e7.getCause();
            if (cause3 == null) {
                listener.logFormat(str2, Arrays.copyOf(objArr, objArr.length));
            } else {
                listener.logError(cause3);
            }
        } catch (IllegalAccessError e8) {
            Logger.logThrowable(e8);
            if (listener == null) {
                return;
            }
            Throwable cause4 = e8.getCause();
            if (cause4 == null) {
                listener.logFormat(str2, Arrays.copyOf(objArr, objArr.length));
            } else {
                listener.logError(cause4);
            }
        } catch (Throwable th) {
            Logger.logThrowable(th);
            if (listener == null) {
                return;
            }
            listener.logError(th);
        }
    }
}
