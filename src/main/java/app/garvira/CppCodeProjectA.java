/*
 * Supplies PythonFeatureFlags.INSTANCE, typed for CCompileTask, as the toolchain for the shared
 * garvira startup path.
 */
package app.garvira;

import app.compile.CCompileTask;
import compiler.clang.ClangToolchain;
import compiler.clang.PythonFeatureFlags;

public final class CppCodeProjectA extends CppCodeProject {
    @Override
    public final ClangToolchain<CCompileTask> createConfig() {
        return PythonFeatureFlags.INSTANCE;
    }
}
