/*
 * Builds a javac deferred diagnostic handler on the log reached through the held rewriting
 * context's enclosing instance, with an ActionDispatcher of kind 2 built over that context as its
 * second argument.
 */
package app.compiler;

import app.codetemplate.ActionDispatcher;
import app.reflect.Fields;

import com.sun.tools.javac.util.Log;

import java.util.function.Function;

public final class ApplyFunction implements Function {
    public final Object outer; // javac's package-private Analyzer.RewritingContext

    public ApplyFunction(Object outer) {
        this.outer = outer;
    }

    @Override
    public final Object apply(Object tree) {
        // The tree argument is unused, and each call creates a new handler; the log is read
        // reflectively through this$0.
        return new Log.DeferredDiagnosticHandler(Fields.<Log>get(Fields.get(this.outer, "this$0"), "log"), new ActionDispatcher(2, this.outer));
    }
}
