/*
 * Tracks the outcome of a compile job and broadcasts each state change to listeners. startCompile,
 * onCompileFailed and onCompileSucceeded each run the superclass step first, then update
 * compileResult and outputDirs. After that they notify the task's own EnvListener and every
 * listener in the manager's pendingEnvs, in that order: onChanged on start, onRemoved on failure,
 * onAdded on success. prepareStreams resets both fields, so a rerun starts from NO_ERROR with no
 * output directories.
 */
package app.compile

import android.text.TextUtils
import java.io.File
import java.util.LinkedList

abstract class CompileTask<T : CompileTask<T>?>(
    language: Language?,
    outputFiles: LinkedList<String>?,
    errorMessage: String?,
    dirInfo: File?,
    compileQueueDir: File?,
    workDir: File,
    convert: EnvListener<T>?
) : CompileInterpretTask(
    language,
    outputFiles,
    dirInfo,
    compileQueueDir, workDir, convert
) {
    @JvmField
    val outputDirs: ArrayList<String> = ArrayList()

    @JvmField
    var compileResult = CompileResult.NO_ERROR

    init {
        // The constructor's errorMessage argument goes into the inherited field. LinkTask later
        // reads task.errorMessage as the linker's output path.
        super.errorMessage = errorMessage
    }

    final override fun onCompileFailed(
        compileInterpretResult: CompileResult,
        errorInfo: String
    ) {
        super.onCompileFailed(compileInterpretResult, errorInfo)
        compileResult = compileInterpretResult
        // Failure drops directories left from an earlier success, so onRemoved listeners see an
        // empty list.
        outputDirs.clear()
        (resultConverter as EnvListener<T>).onRemoved(this as T)
        run {
            val it: Iterator<EnvListener<CompileTask<*>>> =
                CompilerInterpreterManager.Holder.INSTANCE.pendingEnvs.iterator()
            while (it.hasNext()) {
                it.next().onRemoved(this)
            }
        }
    }

    final override fun startCompile() {
        super.startCompile()
        (resultConverter as EnvListener<T>).onChanged(this as T)
        run {
            val it: Iterator<EnvListener<CompileTask<*>>> =
                CompilerInterpreterManager.Holder.INSTANCE.pendingEnvs.iterator()
            while (it.hasNext()) {
                it.next().onChanged(this)
            }
        }
    }

    final override fun onCompileSucceeded(outputFileDirList: List<String>) {
        super.onCompileSucceeded(outputFileDirList)
        compileResult = CompileResult.NO_ERROR
        for (outputFile in outputFileDirList) {
            // Empty entries and duplicates are skipped. For example, ["out", "", "out"] adds only
            // "out".
            if (!TextUtils.isEmpty(outputFile) && !outputDirs.contains(outputFile)) {
                outputDirs.add(outputFile)
            }
        }
        (resultConverter as EnvListener<T>).onAdded(this as T)
        run {
            val it: Iterator<EnvListener<CompileTask<*>>> =
                CompilerInterpreterManager.Holder.INSTANCE.pendingEnvs.iterator()
            while (it.hasNext()) {
                it.next().onAdded(this)
            }
        }
    }

    override fun prepareStreams() {
        super.prepareStreams()
        compileResult = CompileResult.NO_ERROR
        outputDirs.clear()
    }


}
