package javac.wrapper;

import com.sun.tools.javac.api.JavacTaskImpl;

import java.util.concurrent.Callable;

import w9.a0_2;

public final class AnalyzeTask implements Callable {
    public final JavacTaskImpl task;

    public AnalyzeTask(final JavacTaskImpl task) {
        super();
        this.task = task;
    }

    @Override
    public final Object call() {
        task.g();
        final a0_2<vc.c_2> results = new a0_2<>();
        try {
            final p9.c_2 compiler = task.c;
            // Runs a and h on the queue and passes the result to task.i. The finally block still
            // calls task.c.a.n() if this throws.
            task.i(compiler.h(compiler.a(compiler.V)), results);
        }
        finally {
            task.c.a.n();
        }
        return results;
    }
}
