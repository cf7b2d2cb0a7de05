/*
 * Tests whether an element mentions any of the types in a javac list: a Type is checked with
 * containsAny, and a diagnostic is searched recursively through its arguments.
 */
package app.compiler;

import com.sun.tools.javac.code.Type;

import com.sun.tools.javac.util.JCDiagnostic;
import com.sun.tools.javac.util.List;

import java.util.function.BiPredicate;
import java.util.stream.Stream;

public final class SpanPredicate implements BiPredicate {
    public final Object handler; // javac's Resolve.MethodResolutionDiagHelper template (package-private)

    public SpanPredicate(Object handler) {
        this.handler = handler;
    }

    @Override
    public final boolean test(Object element, Object list) {
        List types = (List) list;
        // Nested diagnostics recurse, so a type buried in an argument still matches. Any other
        // element, null included, yields false.
        return element instanceof Type ? ((Type) element).containsAny(types)
                : element instanceof JCDiagnostic ? Stream.of(((JCDiagnostic) element).getArgs()).anyMatch(arg -> test(arg, types)) : false;
    }
}
