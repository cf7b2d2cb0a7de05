/*
 * A single shared object serving as the toolchain for C compile tasks.
 */
package compiler.clang

import app.compile.CCompileTask
import app.compile.Language

/**
 * The C toolchain.
 */
object PythonFeatureFlags : NativeToolchain<CCompileTask>() {
    override fun getLanguage(): Language = Language.LANGUAGE_C
}
