/*
 * Process callback for the clang compile step. When that step exits cleanly, it links the produced
 * object file with ld.lld into a shared library at the path held in task.errorMessage. An error, a
 * nonzero exit or an object path failing isNonEmptyFilePath reports COMPILER_ERROR through
 * CompileInterpretTask.reportCompileFailed. The link runs through ProcessRunner's launcher with
 * the compiler's build environment. A CompilerProcessCallback then carries the output path and
 * object path onward.
 */
package app.compile

import android.os.Build
import app.config.Logger
import compiler.clang.ClangToolchain
import util.FileUtils
import util.ProcessRunner
import java.io.OutputStream

class LinkTask constructor(
    objPath: String?,
    compiler: ObjectCompiler<*>,
    task: CompileTask<*>,
    stdout: OutputStream?,
    stderr: OutputStream?
) : ProcessRunner.Callback(null, stdout, stderr) {
    @JvmField
    val tempObjFilePath: String?

    @JvmField
    val compiler: ObjectCompiler<*>

    @JvmField
    val task: CompileTask<*>

    override fun onError(t: Throwable?) {
        super.onError(t)
        CompileInterpretTask.reportCompileFailed(task, CompileResult.COMPILER_ERROR)
    }

    override fun onExit(code: Int) {
        super.onExit(code)
        // Linking starts only when clang returned 0 and the object path passes
        // FileUtils.isNonEmptyFilePath.
        if (code == 0 && FileUtils.isNonEmptyFilePath(tempObjFilePath)) {
            val objFilePath = tempObjFilePath!!
            Logger.d("ClangCompiler", "doLink() called with: compileTaskBean = $task, objFilePath = $objFilePath")
            val ldPath = compiler.compilerDir.absolutePath + "/bin/ld.lld"
            // The task's errorMessage field holds the destination of the linked library.
            val outputPath = task.errorMessage
            val args = arrayListOf(ldPath, objFilePath, "-o", outputPath)
            args.add("--sysroot=" + compiler.sysrootDir)
            args.add("-L" + compiler.sysrootDir + "/usr/lib")
            // crtbegin_so.o comes before the libraries and crtend_so.o is added last, so the
            // shared-object startup and end objects bracket the link.
            args.add(compiler.sysrootDir + "/usr/lib" + "/crtbegin_so.o")
            args.add("-L" + compiler.compilerLibraryDir.absolutePath)
            if (task.language == Language.LANGUAGE_CPP) {
                args.add("-lc++_shared")
            }
            val abi = ClangToolchain.compilerInfo?.abi
            // without a known ABI, fall back to whether the device supports any 64-bit ABI
            val is64Bit = if (abi.isNullOrEmpty()) {
                Build.SUPPORTED_64_BIT_ABIS.isNotEmpty()
            } else {
                // Only the exact string "aarch64" counts as 64-bit. For example, an abi of
                // "x86_64" selects the /system/lib paths and the arm builtins archive.
                abi == "aarch64"
            }
            if (is64Bit) {
                args.add("-L/system/lib64")
                args.add("-L/usr/lib64")
            } else {
                args.add("-L/system/lib")
                args.add("-L/usr/lib")
            }
            args.add("-lm")
            args.add("-shared")
            // The builtins archive follows the same is64Bit decision as the library search paths.
            val builtinsLib = if (is64Bit) {
                compiler.clangLibPath + "/lib/linux" + "/libclang_rt.builtins-aarch64-android.a"
            } else {
                compiler.clangLibPath + "/lib/linux" + "/libclang_rt.builtins-arm-android.a"
            }
            args.add(builtinsLib)
            args.add("-l:libunwind.a")
            args.add("-ldl")
            args.add("-lc")
            args.add(compiler.sysrootDir + "/usr/lib" + "/crtend_so.o")
            val command = ProcessRunner.wrapCommand(ldPath, ProcessRunner.launcherArgs(), args, false)
            // The link command runs from the launcher in the task's working directory.
            ProcessRunner.run(
                ProcessRunner.launcherFile().absolutePath,
                command.toTypedArray(),
                task.workDir,
                compiler.buildEnvironment(null),
                CompilerProcessCallback(outputPath, task, objFilePath, task.outputStream(), task.errorStream())
            )
        } else {
            CompileInterpretTask.reportCompileFailed(task, CompileResult.COMPILER_ERROR)
        }
    }

    init {
        this.tempObjFilePath = objPath
        this.compiler = compiler
        this.task = task
    }
}
