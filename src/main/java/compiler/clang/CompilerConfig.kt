package compiler.clang

import app.compile.CompileTask

/**
 * Overrides for a clang toolchain's tools and paths; a null answer keeps the bundled default.
 */
interface CompilerConfig {
    fun getClangFormatPath(): String?

    fun getClangPath(): String?

    fun getGarviraPath(): String?

    fun getPathDirs(): List<String>?

    /**
     * Called before each compile of the task.
     */
    fun prepare(task: CompileTask<*>)
}
