/*
 * Print stream that collects every chunk passed to writeText in an in-memory StringBuffer, logging
 * each chunk at debug level first.
 */
package app.console;

import app.config.Logger;
import app.print.StringPrintStream;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;

public class BufferOutput extends StringPrintStream {

    /**
     * Grows without limit; nothing in this class reads or clears it.
     */
    public final Appendable buffer = new StringBuffer();

    public BufferOutput() {
    }

    @Override
    public final void writeText(String str) {
        Intrinsics.checkNotNullParameter(str, "output");
        Logger.debug("BasicBufferPrintStream", Intrinsics.stringPlus("error stream doOutput: ", str));
        try {
            this.buffer.append(str);
        } catch (IOException e) {
            // Appendable.append declares IOException, so sneakyThrow passes it on unchecked; the
            // throw keyword here is never reached because sneakyThrow always throws.
            throw BufferOutput.<RuntimeException>sneakyThrow(e);
        }
    }

    // Rethrows a checked exception unchanged, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
