/*
 * Builds a javac file manager on a fresh Context that carries the given diagnostic listener and an
 * error writer over System.err.
 */
package javac.wrapper;

import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.util.Locale;

import com.sun.tools.javac.file.CacheFSInfo;
import com.sun.tools.javac.file.JavacFileManager;
import com.sun.tools.javac.util.Context;
import com.sun.tools.javac.util.Log;

import javax.tools.DiagnosticListener;

public final class CompilerFactory {
    @Deprecated
    public CompilerFactory() {
        super();
    }

    public static JavacFileManager createCompiler(final DiagnosticListener listener, final Charset charset) {
        final Context context = new Context();
        // Entries are put before JavacFileManager is built so that components created from this
        // context find them; Locale is stored as null.
        context.put(Locale.class, (Locale) null);
        context.put(DiagnosticListener.class, listener);

        PrintWriter printWriter;
        // A null charset leaves the writer on the platform default encoding; either writer flushes
        // automatically on println.
        if(charset == null){
            printWriter = new PrintWriter(System.err, true);
        }else{
            printWriter = new PrintWriter(new OutputStreamWriter(System.err, charset), true);
        }
        context.put(Log.errKey, printWriter);

        // Registers the caching file system info in the context before the file manager is created
        // from it.
        CacheFSInfo.preRegister(context);
        return new JavacFileManager(context, true, charset);
    }
}
