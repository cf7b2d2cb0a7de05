/*
 * Python-only task that records a status flag and a result instead of output directories. On start
 * it calls onChanged on its ResultCallback and dispatches ActionDispatcher(2, this) through the
 * manager's progressDispatcher. Both completion paths store the result, set status to 1, attach
 * the task to its callback and dispatch EditorCommand(3, this). prepareStreams puts status back to
 * 0 and the result back to NO_ERROR before a rerun.
 */
package app.compile

import app.codetemplate.ActionDispatcher
import app.editor.ui.EditorCommand
import util.ListenerList
import java.io.File
import java.util.LinkedList

abstract class InterpretTask<T : InterpretTask<T>?>(
    files: LinkedList<String>?,
    dirInfo: File?,
    compilePy: File?,
    workDir: File,
    resultCallback: ResultCallback<T>?
) : CompileInterpretTask(
    Language.LANGUAGE_PYTHON,
    files,
    dirInfo,
    compilePy, workDir, resultCallback
) {
    // 0 until the task has run, 1 once it has finished
    @JvmField
    var status: Int = 0

    @JvmField
    var compileResult: CompileResult? = CompileResult.NO_ERROR

    final override fun onCompileFailed(compileInterpretResult: CompileResult, errorInfo: String) {
        super.onCompileFailed(compileInterpretResult, errorInfo)
        compileResult = compileInterpretResult
        // Status is set before the callback and the dispatch, so anything they reach already sees
        // the task as finished.
        status = 1
        val resultCallback = resultConverter as ResultCallback<T>
        resultCallback.attachTask(this as T)
        CompilerInterpreterManager.Holder.INSTANCE.progressDispatcher.dispatch(EditorCommand(3, this) as ListenerList.ListenerAction<ResultCallback<*>>)
    }

    final override fun startCompile() {
        super.startCompile()
        val resultCallback = resultConverter as ResultCallback<T>
        resultCallback.onChanged(this as T)
        CompilerInterpreterManager.Holder.INSTANCE.progressDispatcher.dispatch(ActionDispatcher(2, this) as ListenerList.ListenerAction<ResultCallback<*>>)
    }

    final override fun onCompileSucceeded(outputFileDirList: List<String>) {
        // The reported output paths are discarded, and the superclass always receives an empty
        // list.
        super.onCompileSucceeded(emptyList())
        compileResult = CompileResult.NO_ERROR
        status = 1
        val resultCallback = resultConverter as ResultCallback<T>
        resultCallback.attachTask(this as T)
        CompilerInterpreterManager.Holder.INSTANCE.progressDispatcher.dispatch(EditorCommand(3, this) as ListenerList.ListenerAction<ResultCallback<*>>)
    }

    final override fun prepareStreams() {
        super.prepareStreams()
        status = 0
        compileResult = CompileResult.NO_ERROR
    }
}
