/*
 * Wraps exceptions in CrashException, which records the time, the device build info and a rendered
 * stack trace, and writes that report to a log file asynchronously. handleException saves a report
 * directly. reportWithCode and dispatchException throw the CrashException instead, either to the
 * caller or inside a new thread through ThrowTask. saveToFile takes a file name from the log
 * directory's entry count, makes it unique and hands the text to FileUtils.writeFileAsync.
 */
package util;

import android.os.Build;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

import app.config.Logger;
import c9.m_2;

@SuppressWarnings({"CallToPrintStackTrace", "ResultOfMethodCallIgnored", "unused"})
public final class CrashReporter {
    // Any other exception is wrapped with type 0 and no user tip before saving. A CrashException
    // with a nonzero type is still saved, but a warning is logged first.
    public static void handleException(Exception exc) {
        if (exc instanceof CrashException) {
            CrashException crashException = (CrashException) exc;
            if (crashException.exceptionType != 0) {
                Logger.warn("m", "exception type state illegal!");
            }
            crashException.saveToFile();
            return;
        }
        new CrashException(exc, 0, null).saveToFile();
    }

    public static void reportWithCode(int type, String msg, String userTip, boolean useThread) {
        dispatchException(new Throwable(msg), type, userTip, useThread);
    }

    // With z false the CrashException is thrown to the caller. With z true it is thrown inside a
    // new thread and this call returns at once.
    public static void dispatchException(Throwable th, int type, String message, boolean z) {
        if (!z) {
            throw new CrashException(th, type, message);
        }
        new Thread(new ThrowTask(type, message, th)).start();
    }

    public static final class CrashException extends RuntimeException {
        public static final int SDK_INT;
        public static final String PRODUCT;
        public int exceptionType;
        public String userTip;
        public Date date;
        public StringWriter stackWriter;

        static {
            SDK_INT = Build.VERSION.SDK_INT;
            PRODUCT = Build.PRODUCT;
        }

        public CrashException(Throwable th, int type, String msg) {
            super(th);
            exceptionType = type;
            userTip = msg;
            date = new Date();
            // The stack trace, including the wrapped cause, is rendered once here so that toString
            // can embed it later.
            stackWriter = new StringWriter(4096);
            this.printStackTrace(new PrintWriter(stackWriter, true));
        }

        public final File saveToFile() {
            String filePath = "";
            // without a base directory the path stays empty
            try {
                String filePath2 = null;
                if (m_2.hasLogDir()) {
                    filePath2 = m_2.logDir.getAbsolutePath();
                }
                File parentFile2 = m_2.hasLogDir() ? m_2.logDir : null;
                // Example: a log directory holding 3 entries gives <dir>/log3.txt. Any exception
                // while building the path leaves filePath empty, and createUniqueFile then returns
                // null, so nothing is written.
                filePath = filePath2 + "/log" + parentFile2.list().length + ".txt";
            } catch (Exception e) {
            }
            File saveFile = FileUtils.createUniqueFile(filePath);
            if (saveFile != null) {
                String content = toString();
                FileWriteCallback listeners = new FileWriteCallback(this, saveFile);
                String path = saveFile.getAbsolutePath();
                if (content == null) {
                    listeners.onFailure(path, content, new IllegalArgumentException("Argument outputFile and content can not be null!"));
                } else {
                    FileUtils.writeFileAsync(path, content, listeners);
                }
            }
            return saveFile;
        }

        @Override
        public final String toString() {
            StringBuilder sb = new StringBuilder();

            sb.append("{exceptionType: ");
            sb.append(exceptionType);

            sb.append(", date: \"");
            sb.append(date);

            sb.append("\", product_info: \"");
            sb.append(PRODUCT);

            sb.append("\", sdk_int: ");
            sb.append(SDK_INT);

            sb.append(", userTip: \"");
            sb.append(userTip);

            sb.append("\", dump stack: \"");
            sb.append(stackWriter.toString());

            sb.append("\"}");
            return sb.toString();
        }

        public interface CrashSaveCallback {
            void onSaved();

            void onFailed();
        }
    }
}
