package app.talsavik;

import c9.m_2;

import javax.tools.Diagnostic;
import javax.tools.DiagnosticListener;

/**
 * Collects compiler reports into the given service's diagnostics list.
 */
public final class CompilerServiceDiagnosticSink implements DiagnosticListener {
    public final JavaCompilerService compilerService;

    public CompilerServiceDiagnosticSink(JavaCompilerService javaCompilerService) {
        this.compilerService = javaCompilerService;
    }

    @Override
    public final void report(Diagnostic compilerDiagnostic) {
        JavaCompilerService javaCompilerService = this.compilerService;
        m_2.x("$compilerService", javaCompilerService);
        // A null diagnostic is dropped rather than stored.
        if (compilerDiagnostic != null) {
            javaCompilerService.diagnostics.add(compilerDiagnostic);
        }
    }
}
