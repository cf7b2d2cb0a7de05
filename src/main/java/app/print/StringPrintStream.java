/*
 * Turns each print and println overload into one String passed to the abstract writeText, so a
 * subclass decides where text goes. Bytes given to the write methods reach NULL_STREAM and are
 * dropped.
 */
package app.print;

import java.io.OutputStream;
import java.io.PrintStream;

abstract public class StringPrintStream extends PrintStream {
    /**
     * Static and not final, so replacing it only affects streams constructed afterwards.
     */
    public static OutputStream NULL_STREAM = new OutputStream() {
        @Override
        public final void write(int b) {
            // do nothing
        }
    };

    public StringPrintStream() {
        super(NULL_STREAM, false);
    }

    abstract public void writeText(String s);

    @Override
    public final void print(char c) {
        writeText(String.valueOf(c));
    }

    @Override
    public final void print(double d) {
        writeText(String.valueOf(d));
    }

    @Override
    public final void print(float f) {
        writeText(String.valueOf(f));
    }

    @Override
    public final void print(int i) {
        writeText(String.valueOf(i));
    }

    @Override
    public final void print(long l) {
        writeText(String.valueOf(l));
    }

    @Override
    public final void print(Object obj) {
        writeText(String.valueOf(obj));
    }

    @Override
    public final void print(String s) {
        writeText(s);
    }

    @Override
    public final void print(boolean b) {
        writeText(String.valueOf(b));
    }

    @Override
    public final void print(char[] s) {
        writeText(String.valueOf(s));
    }

    @Override
    public final void println() {
        // Every println override ends lines with "\r\n", not the platform separator.
        writeText("\r\n");
    }

    @Override
    public final void println(char x) {
        // Text and line end go out in a single writeText call rather than print followed by
        // println().
        writeText(x + "\r\n");
    }

    @Override
    public final void println(double x) {
        writeText(x + "\r\n");
    }

    @Override
    public final void println(float x) {
        writeText(x + "\r\n");
    }

    @Override
    public final void println(int x) {
        writeText(x + "\r\n");
    }

    @Override
    public final void println(long x) {
        writeText(x + "\r\n");
    }

    @Override
    public final void println(Object x) {
        // Concatenation turns a null argument into "null", as print does.
        writeText(x + "\r\n");
    }

    @Override
    public final void println(String x) {
        writeText(x + "\r\n");
    }

    @Override
    public final void println(boolean x) {
        writeText(x + "\r\n");
    }

    @Override
    public final void println(char[] x) {
        // String.valueOf is needed: concatenating a char[] directly would add the array's identity
        // text, not its characters.
        writeText(String.valueOf(x) + "\r\n");
    }
}
