package app.compiler;

import app.rx.g0_2;

import w9.a0_2;
import w9.f0_2;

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
                g0_2.i_2 target = (g0_2.i_2) that;
                f0_2 args = (f0_2) payload;
                target.i = args;
                return;
            default:
                a0_2 log = (a0_2) payload;
                Path path = n9.l_2.k;
                // Only IOException is passed to the log. Other exceptions from close() propagate
                // to the caller.
                try {
                    ((Closeable) that).close();
                } catch (IOException ioe) {
                    log.a(ioe);
                }
                return;
        }
    }
}
