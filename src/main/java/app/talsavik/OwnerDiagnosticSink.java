/*
 * Forwards every non-null diagnostic that javac reports into the list held by the
 * JavaCompilerService passed in.
 */
package app.talsavik;

import kotlin.jvm.internal.Intrinsics;

import javax.tools.Diagnostic;
import javax.tools.DiagnosticListener;

public final class OwnerDiagnosticSink implements DiagnosticListener {
    public final JavaCompilerService owner;

    public OwnerDiagnosticSink(JavaCompilerService javaCompilerService) {
        this.owner = javaCompilerService;
    }

    @Override
    public final void report(Diagnostic compilerDiagnostic) {
        JavaCompilerService javaCompilerService = this.owner;
        // A null owner is rejected here before anything is stored; a null diagnostic is then
        // silently skipped.
        Intrinsics.checkNotNullParameter(javaCompilerService, "this$0");
        if (compilerDiagnostic != null) {
            javaCompilerService.diagnostics.add(compilerDiagnostic);
        }
    }
}
