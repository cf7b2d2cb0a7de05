/*
 * Background loop that copies bytes written to a redirect file to the matching OutputRedirector
 * listener until the owner's quit flag is set, then closes and deletes the file.
 */
package app.redirect;

import c9.m_2;
import kotlin.jvm.internal.Intrinsics;

import util.FileUtils;

import java.io.File;
import java.io.FileInputStream;

import app.config.Logger;

public final class StreamPump implements Runnable {
    public final File file;
    public final OutputRedirector owner;
    public final boolean isError;

    @Override
    public final void run() {
        try {
            File redirectFile = this.file;
            OutputRedirector owner = this.owner;
            boolean isError = this.isError;
            Intrinsics.checkNotNullParameter(redirectFile, "$redirectFile");
            Intrinsics.checkNotNullParameter(owner, "this$0");
            FileInputStream inputStream = new FileInputStream(redirectFile);
            byte[] buffer = new byte[4096];
            // When read reports end of file the loop simply tries again, so it keeps polling for
            // output written later; only quit ends it.
            while (!owner.quit) {
                try {
                    int readBytes = inputStream.read(buffer, 0, 4096);
                    if (readBytes > 0) {
                        // The same 4096-byte buffer is reused for every read, so a listener must
                        // copy or use the bytes before returning. With no listener set, the chunk
                        // is dropped.
                        OutputRedirector.OutputListener outputListener = isError ? owner.errorListener : owner.outputListener;
                        if (outputListener != null) {
                            outputListener.onData(buffer, readBytes);
                        }
                    }
                } catch (Throwable e) {
                    // A failed read is logged and the loop goes on rather than ending the pump.
                    Logger.exception("IORedirect", isError ? "read error output exception" : "read output exception", e);
                }
            }
            m_2.closeQuietly(inputStream);
            FileUtils.deleteRecursively(redirectFile);
        } catch (Throwable thrown) {
            // Covers failures outside the loop, such as the file being missing when the input
            // stream is opened.
            throw sneakyThrow(thrown);
        }
    }

    public StreamPump(File redirectFile, OutputRedirector owner, boolean isError) {
        this.file = redirectFile;
        this.owner = owner;
        this.isError = isError;
    }

    // Rethrows checked exceptions from run() without wrapping them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
