/*
 * Acts as a javac diagnostic listener that appends each reported diagnostic to the list held by
 * one JavaCompilerService.
 */
package app.talsavik;

import kotlin.jvm.internal.Intrinsics;

import javax.tools.Diagnostic;
import javax.tools.DiagnosticListener;

public final class CompilerServiceDiagnosticSink implements DiagnosticListener {
    public final JavaCompilerService compilerService;

    public CompilerServiceDiagnosticSink(JavaCompilerService javaCompilerService) {
        this.compilerService = javaCompilerService;
    }

    @Override
    public final void report(Diagnostic compilerDiagnostic) {
        JavaCompilerService javaCompilerService = this.compilerService;
        Intrinsics.checkNotNullParameter(javaCompilerService, "$compilerService");
        // Null reports are dropped; non-null ones are appended in arrival order, and duplicates
        // are kept.
        if (compilerDiagnostic != null) {
            javaCompilerService.diagnostics.add(compilerDiagnostic);
        }
    }
}
