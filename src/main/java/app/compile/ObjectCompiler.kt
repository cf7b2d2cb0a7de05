/*
 * Compiles a task's source files with clang into one position-independent object file, then hands
 * linking to LinkTask. compile only casts the task, calls loadCompilerInfo and returns null.
 * loadCompilerInfo builds the clang command, deletes any old output and starts clang through
 * ProcessRunner with a LinkTask as callback. Linking therefore begins only after clang exits, and
 * the task's output and error streams are shared by both steps.
 */
package app.compile

import compiler.clang.ClangToolchain
import app.editor4.NativeProject
import util.FileUtils
import util.ProcessRunner
import java.io.File

abstract class ObjectCompiler<T : CompileTask<T>> : ClangToolchain<T>() {
    final override fun compile(compileTaskBean: CompileInterpretTask): Any? {
        loadCompilerInfo(compileTaskBean as CompileTask<*>)
        return null
    }

    final override fun loadCompilerInfo(compileTaskBean: CompileTask<*>) {
        super.loadCompilerInfo(compileTaskBean)
        val task: CompileTask<*> = compileTaskBean
        val sources = task.outputFiles
        val projectInfo = task.project
        // The object file is named from the current millisecond count, e.g.
        // compile_obj_<millis>.o.
        val outputFileName = StringBuilder("compile_obj_").append(System.currentTimeMillis()).append(".o").toString()
        val compileOutput: String
        // Native projects keep objects in their own temp directory; every other task uses the
        // toolchain's.
        if (projectInfo is NativeProject) {
            compileOutput = File(projectInfo.compilerTempDir, outputFileName).absolutePath
        } else {
            val tempDir: File = compilerTempDir
            compileOutput = File(tempDir, outputFileName).absolutePath
        }
        val clangPath: String = getClangPath()
        val clang = File(clangPath)
        // The clang binary is marked executable before every run.
        FileUtils.makeExecutable(clang)

        val cmpSettings: ArrayList<String> = arrayListOf("-o", compileOutput)

        val systemRoot: String = sysrootDir
        cmpSettings.addAll(
            listOf(
                "--sysroot=$systemRoot",
                "-I$systemRoot/usr/include",
                "-I$systemRoot/usr/include/c++/v1",
                "-I$includePath",
                "-I$clangLibPath/include",
                "-I" + compilerDir.absolutePath + "/third-library/usr/include"
            )
        )
        // Position-independent code is required because LinkTask links the object with -shared.
        cmpSettings.add("-fpic")
        cmpSettings.add("-resource-dir")
        cmpSettings.add(clangLibPath)

        val cmp: ArrayList<String?> = arrayListOf(clang.absolutePath, "-c")
        // The task's outputFiles hold the source paths here. A null list throws at this point.
        cmp.addAll(sources!!)
        cmp.addAll(cmpSettings)
        config?.prepare(task)
        // Removing a stale object means LinkTask's non-empty check cannot pass on a file left by
        // an earlier run.
        FileUtils.deleteFile(compileOutput)
        //清除原有文件
        ProcessRunner.run(
            clang.absolutePath, cmp.toTypedArray(),
            task.workDir,
            buildEnvironment(null),
            LinkTask(compileOutput, this, task, task.outputStream(), task.errorStream())
        )
    }

}
