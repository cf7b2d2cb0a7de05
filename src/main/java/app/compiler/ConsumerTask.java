package app.compiler;

import com.sun.tools.javac.code.Symbol;

import com.sun.tools.javac.util.ListBuffer;
import com.sun.tools.javac.util.Name;

import java.io.Closeable;
import java.io.IOException;
import java.nio.file.Path;
import java.util.function.Consumer;

public final class ConsumerTask implements Consumer {
    public final Object payload;
    public final int kind;

    public ConsumerTask(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void accept(Object that) {
        switch (kind) {
            case 0:
                // kind 0 needs an f0_2 payload and a g0_2.i_2 argument. Other types throw
                // ClassCastException.
                Symbol.ModuleSymbol target = (Symbol.ModuleSymbol) that;
                Name args = (Name) payload;
                target.version = args;
                return;
            default:
                ListBuffer log = (ListBuffer) payload;
                // LEFT-OUT-PART: the read of javac's package-private static Locations.javaHome (it only loads that class) is gone.
                // Only IOException is passed to the log. Other exceptions from close() propagate
                // to the caller.
                try {
                    ((Closeable) that).close();
                } catch (IOException ioe) {
                    log.add(ioe);
                }
                return;
        }
    }
}
