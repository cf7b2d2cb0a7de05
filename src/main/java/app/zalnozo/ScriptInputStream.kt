/*
 * Feeds a script's standard input one line per read call, from the text that the task's result
 * converter describes for the task. The text is split on '\n' once, at construction. position
 * counts the lines handed out and is volatile, so a reader on another thread sees progress. The
 * remaining overrides only log and then delegate to InputStream.
 */
package app.zalnozo

import app.compile.InterpretTaskBean
import app.compile.ResultCallback
import app.config.Logger
import java.io.InputStream

class ScriptInputStream(task: InterpretTaskBean) : InputStream() {
    
    val lines: List<String>
    
    @Volatile
    var position = 0
    
    init {
        // 将整个输入转换为单个字符串，然后按行分割
        val input = (task.resultConverter as ResultCallback<InterpretTaskBean>).describeResult(task)
        lines = input.split('\n')
    }
    
    override fun read(): Int = 1
    
    /**
     * Each call returns one line plus '\n', capped at len bytes. Example: "a\n\nb\n" splits into
     * a, empty, b, empty. The calls return 2, 1 and 2 bytes, then -1 at the trailing empty
     * element, and -1 after that.
     */
    override fun read(b: ByteArray, off: Int, len: Int): Int {
        // 检查是否已读完所有数据
        if (position >= lines.size) return -1
        
        // 获取当前行并添加换行符
        val line = lines[position++]
        // the empty element after a trailing newline is the end; a blank line inside is passed on
        if (line.isEmpty() && position == lines.size) return -1
        
        val dataWithNewline = "$line\n"
        // toByteArray encodes as UTF-8, so len limits bytes, not characters.
        val dataBytes = dataWithNewline.toByteArray()
        
        // 计算要复制的字节数
        val bytesToCopy = minOf(dataBytes.size, len)
        
        // 复制数据到目标数组
        for (i in 0 until bytesToCopy) {
            b[off + i] = dataBytes[i]
        }
        
        return bytesToCopy
    }
    
    override fun available(): Int {
        Logger.log("PythonInterpreter", "available() called")
        return super.available()
    }
    
    override fun close() {
        Logger.log("PythonInterpreter", "close() called")
        return super.close()
    }
    
    override fun mark(readlimit: Int) {
        Logger.log("PythonInterpreter", "mark() called with: readlimit = $readlimit")
        return super.mark(readlimit)
    }
    
    override fun markSupported(): Boolean {
        Logger.log("PythonInterpreter", "markSupported() called")
        return super.markSupported()
    }

    override fun reset() {
        Logger.log("PythonInterpreter", "reset() called")
        return super.reset()
    }
    
    override fun skip(n: Long): Long {
        Logger.log("PythonInterpreter", "skip() called with: n = $n")
        return super.skip(n)
    }
}
