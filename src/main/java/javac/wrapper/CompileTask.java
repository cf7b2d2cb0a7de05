package javac.wrapper;

import c9.m_2;

import cd.h_2;

import com.sun.tools.javac.api.JavacTaskImpl;

import enums.EnumOrdinal;

import i9.f_2;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.NoSuchElementException;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.Callable;

import app.rx.o_2;

import app.compiler.b3_2;
import app.compiler.e0_2;
import app.compiler.g1_2;
import app.compiler.s0_2;

import w9.a0_2;
import w9.h0_2;
import w9.z_2;

/**
 * Runs one compile over the task's files and class names. Returns ERROR when the count from
 * task.c.f() is positive, otherwise OK.
 */
public final class CompileTask implements Callable {
    public final JavacTaskImpl task;

    public CompileTask(final JavacTaskImpl task) {
        super();
        this.task = task;
    }

    @Override
    public final Object call() {
        p9.e_2 exitStatus = p9.e_2.ERROR;
        task.k(false);

        // A positive count here returns ERROR before any compile step runs.
        if(task.c.f() > 0){
            return exitStatus;
        }

        final p9.c_2 compiler = task.c;
        final Set<h_2> files = task.b.f();
        final LinkedHashSet classnames = task.b.b;
        final a0_2 pending = task.h;
        final f_2.a_2 kind = f_2.a_2.COMPILATION;
        if(!compiler.A.c()) {
            compiler.A.a(new f_2(kind, null, null, null));
        }

        // The compiler is single-use. a0 is set right after this check, so a second call throws.
        if(compiler.a0){
            throw new AssertionError("attempt to reuse JavaCompiler");
        }

        compiler.a0 = true;
        final h0_2 options = compiler.C;
        final p9.g_2 option = p9.g_2.p;
        final String value = o_2.b_2.OPTIONS.c;
        final StringBuilder sb = new StringBuilder();
        sb.append(option.c);
        sb.append("-");
        sb.append(value);
        // This key has a "-" between the names. The key removed below has none, so they are
        // different entries.
        options.i(sb.toString(), "true");

        final h0_2 sameOptions = compiler.C;
        final String optionName = option.c;
        final String categoryName = o_2.b_2.OPTIONS.c;
        final StringBuilder sb2 = new StringBuilder();
        sb2.append(optionName);
        sb2.append(categoryName);
        sameOptions.a.remove(sb2.toString());
        // Start time for the "total" timing that is logged during cleanup.
        compiler.b0 = System.currentTimeMillis();

        try {
            try {
                compiler.m(files, classnames);
                // collect the part before '/' of each class name
                for (String className: (LinkedHashSet<String>) classnames) {
                    // Only the first '/' counts: for "m/a/B" the prefix is "m". Names without '/'
                    // are skipped.
                    int n = className.indexOf(47);
                    if (n == -1) continue;

                    b3_2 modules = compiler.q;
                    String[] prefixes = new String[1];
                    prefixes[0] = className.substring(0, n);
                    modules.w.addAll(Arrays.asList(prefixes));
                }
                // collect the pending names as well
                z_2 remaining = pending.c;
                // Walks the list through head c and tail d until the empty list is reached.
                while (!remaining.isEmpty()) {
                    if (remaining.isEmpty()) {
                        throw new NoSuchElementException();
                    }
                    Object head = remaining.c;
                    remaining = remaining.d;
                    String pendingName = (String) head;
                    b3_2 modules = compiler.q;
                    String[] pendingNames = new String[1];
                    pendingNames[0] = pendingName;
                    modules.w.addAll(Arrays.asList(pendingNames));
                }
                z_2 values = compiler.q(files);
                // an empty list once the compiler stops at PARSE
                if (compiler.y(s0_2.a_2.PARSE)) {
                    values = z_2.e;
                }

                compiler.l(values);

                // Checked again after compiler.l, so a PARSE stop reached during l also empties
                // the list.
                if (compiler.y(s0_2.a_2.PARSE)) {
                    values = z_2.e;
                }
                compiler.e(values);
                compiler.t(values, classnames);
                if (compiler.A.c() && compiler.R == 1) {
                    compiler.V.d(compiler.X);
                }
                // Policy 0 runs only a. Policy 1 adds h. Policy 2 runs a, h, d, k in one batch.
                // Policy 3 does the same per queue until ATTR stops it. Policy 4 goes one env at a
                // time. Any other value fails.
                int policy = EnumOrdinal.ordinal(compiler.Q);
                if (policy == 0) {
                    compiler.a(compiler.V);
                } else if (policy == 1) {
                    compiler.h(compiler.a(compiler.V));
                } else if (policy == 2) {
                    compiler.k(compiler.d(compiler.h(compiler.a(compiler.V))));
                } else if (policy == 3) {
                    LinkedList queues = compiler.V.b();
                    while (!queues.isEmpty() && !compiler.y(s0_2.a_2.ATTR)) {
                        compiler.k(compiler.d(compiler.h(compiler.a((Queue) queues.remove()))));
                    }
                } else if (policy == 4) {
                    while (!compiler.V.isEmpty()) {
                        g1_2<e0_2> env = compiler.b((g1_2)compiler.V.remove());
                        a0_2<g1_2<e0_2>> results = new a0_2<g1_2<e0_2>>();
                        compiler.i(env, results);
                        if (compiler.y(s0_2.a_2.FLOW)) {
                            // On a FLOW stop, the results are dropped and k receives an empty
                            // list.
                            results = new a0_2<g1_2<e0_2>>();
                        }
                        compiler.k(compiler.d(results));
                    }
                } else {
                    m_2.O("unknown compile policy");
                    throw null;
                }
            } catch (w9.a_2 ex) {
                // This exception is swallowed. Cleanup still runs, and the exit status comes from
                // the count.
                if (compiler.M) {
                    ex.printStackTrace(System.err);
                }
            }
        } catch (Throwable th) {

            // Same cleanup as the normal path, followed by a rethrow. Keep both blocks in step.
            if (compiler.I) {
                long timestamp = compiler.b0;
                compiler.a.y("total", Long.toString(System.currentTimeMillis() - timestamp));
            }

            compiler.v();
            final boolean reported = compiler.a.k != null;
            // The error and warn counts are only reported when compiler.a.k is null.
            if (!reported) {
                compiler.r(compiler.f(), "error");
                compiler.r(compiler.a.r, "warn");
            }

            if (!compiler.A.c()) {
                compiler.A.b(new f_2(kind, null, null, null));
            }
            compiler.c();
            if (compiler.f0 != null) {
                compiler.f0.close();
            }

            throw th;
        }
        {
            if (compiler.I) {
                long timestamp = compiler.b0;
                compiler.a.y("total", Long.toString(System.currentTimeMillis() - timestamp));
            }

            compiler.v();
            final boolean reported = compiler.a.k != null;

            if (!reported) {
                compiler.r(compiler.f(), "error");
                compiler.r(compiler.a.r, "warn");
            }

            if (!compiler.A.c()) {
                compiler.A.b(new f_2(kind, null, null, null));
            }
            compiler.c();
            if (compiler.f0 != null) {
                compiler.f0.close();
            }
        }

        // OK only when the count is zero after cleanup.
        if(task.c.f() <= 0){
            exitStatus = p9.e_2.OK;
        }

        return exitStatus;
    }
}
