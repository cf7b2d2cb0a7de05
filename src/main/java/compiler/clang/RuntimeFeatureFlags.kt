/*
 * A single shared object serving as the toolchain for C++ compile tasks.
 */
package compiler.clang

import app.compile.CppCompileTask
import app.compile.Language

/**
 * The C++ toolchain.
 */
object RuntimeFeatureFlags : NativeToolchain<CppCompileTask>() {
    override fun getLanguage(): Language = Language.LANGUAGE_CPP
}
