package app.talsavik;

import c9.m_2;

import javax.tools.Diagnostic;
import javax.tools.DiagnosticListener;

/**
 * Listener handed to the compiler the owning service builds; each non-null report goes into its
 * diagnostics list.
 */
public final class OwnerDiagnosticSink implements DiagnosticListener {
    public final JavaCompilerService owner;

    public OwnerDiagnosticSink(JavaCompilerService javaCompilerService) {
        this.owner = javaCompilerService;
    }

    @Override
    public final void report(Diagnostic compilerDiagnostic) {
        JavaCompilerService javaCompilerService = this.owner;
        m_2.x("this$0", javaCompilerService);
        if (compilerDiagnostic != null) {
            javaCompilerService.diagnostics.add(compilerDiagnostic);
        }
    }
}
