/*
 * Runtime exception that carries a text trace of messages added as the error passes back through
 * callers. wrap either reuses and mutates a TraceException it is given or wraps any other
 * exception, then appends one message line. Both printStackTrace overloads print the normal stack
 * trace followed by this trace.
 */
package bytebuffer;

import java.io.PrintStream;
import java.io.PrintWriter;

public class TraceException extends RuntimeException {

    public TraceException() {
        // Not meant to be used; always fails.
        throw new NullPointerException();
    }

    public StringBuffer trace;

    public static TraceException wrap(String message, Exception e) {
        TraceException exception;
        if (e instanceof TraceException) {
            exception = (TraceException) e;
        } else {
            exception = new TraceException(null, e);
        }
        exception.appendMessage(message);
        return exception;
    }

    public TraceException(String detailMessage, Exception cause) {
        // With a null detailMessage the cause's message is used, so new TraceException(null, e)
        // reports e's message.
        super(detailMessage == null ? (cause == null ? null : cause.getMessage()) : detailMessage, cause);

        // The cause's trace text is copied first, so lines added later follow the earlier ones.
        if (cause instanceof TraceException) {
            String t = ((TraceException) cause).trace.toString();
            trace = new StringBuffer(t.length() + 200);
            trace.append(t);
        } else {
            trace = new StringBuffer(200);
        }
    }

    public final void appendMessage(String str) {
        if (str == null) throw new NullPointerException("str == null");
        trace.append(str);
        // A newline is added only when missing, so appending "a" and then "b\n" gives "a\nb\n".
        if (!str.endsWith("\n")) {
            trace.append('\n');
        }
    }

    @Override public final void printStackTrace(PrintStream err) {
        super.printStackTrace(err);
        err.println(trace);
    }

    @Override public final void printStackTrace(PrintWriter err) {
        super.printStackTrace(err);
        err.println(trace);
    }
}
