package compiler.clang

import app.compile.CompileTask
import app.compile.ObjectCompiler
import app.config.Logger

/**
 * A clang toolchain for one native language. The C and C++ toolchains share the install (same
 * origin file, install dir and lock) and differ only in their language.
 */
abstract class NativeToolchain<T : CompileTask<T>> : ObjectCompiler<T>() {
    /**
     * Set at startup, only when debug logging is on.
     */
    @JvmField
    var logger: Logger? = null
}
