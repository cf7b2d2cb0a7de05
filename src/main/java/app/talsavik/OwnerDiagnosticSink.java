package app.talsavik;

import c9.m_2;

/**
 * Listener handed to the compiler the owning service builds; each non-null report goes into its
 * diagnostics list.
 */
public final class OwnerDiagnosticSink implements cd.c_2 {
    public final JavaCompilerService owner;

    public OwnerDiagnosticSink(JavaCompilerService javaCompilerService) {
        this.owner = javaCompilerService;
    }

    @Override
    public final void a(cd.a_2 compilerDiagnostic) {
        JavaCompilerService javaCompilerService = this.owner;
        m_2.x("this$0", javaCompilerService);
        if (compilerDiagnostic != null) {
            javaCompilerService.diagnostics.add(compilerDiagnostic);
        }
    }
}
