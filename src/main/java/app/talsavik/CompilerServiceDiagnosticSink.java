package app.talsavik;

import c9.m_2;

/**
 * Collects compiler reports into the given service's diagnostics list.
 */
public final class CompilerServiceDiagnosticSink implements cd.c_2 {
    public final JavaCompilerService compilerService;

    public CompilerServiceDiagnosticSink(JavaCompilerService javaCompilerService) {
        this.compilerService = javaCompilerService;
    }

    @Override
    public final void a(cd.a_2 compilerDiagnostic) {
        JavaCompilerService javaCompilerService = this.compilerService;
        m_2.x("$compilerService", javaCompilerService);
        // A null diagnostic is dropped rather than stored.
        if (compilerDiagnostic != null) {
            javaCompilerService.diagnostics.add(compilerDiagnostic);
        }
    }
}
