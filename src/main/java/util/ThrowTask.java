/*
 * Runnable whose run builds a CrashException from the stored cause, code and message and throws
 * it, so the failure appears on whichever thread runs it.
 */
package util;

public final class ThrowTask implements Runnable {
    public final Throwable cause;
    public final int code;
    public final String message;

    public ThrowTask(int code, String message, Throwable cause) {
        this.cause = cause;
        this.code = code;
        this.message = message;
    }

    @Override
    public final void run() {
        Throwable th = this.cause;
        int i = this.code;
        String str = this.message;
        throw new CrashReporter.CrashException(th, i, str);
    }
}
