/*
 * Supplies RuntimeFeatureFlags.INSTANCE, typed for CppCompileTask, as the toolchain for the shared
 * garvira startup path.
 */
package app.garvira;

import app.compile.CppCompileTask;
import compiler.clang.ClangToolchain;
import compiler.clang.RuntimeFeatureFlags;

public final class CppCodeProjectB extends CppCodeProject {
    @Override
    public final ClangToolchain<CppCompileTask> createConfig() {
        return RuntimeFeatureFlags.INSTANCE;
    }
}
