/*
 * Runs a native executable inside a terminal view, for subclasses that name the program. On
 * restart, onRestartRequested checks the entry file and builds arguments, working directory and a
 * KEY=VALUE environment. It then launches the process, attaches the session to the console view
 * and reports a run-result event with the language. Subclasses must supply getProgramName and may
 * override the argument list, extra environment and shell path. Stopping or destroying the
 * fragment sends SIGKILL to the session's process. onCreate reads the Language from the arguments,
 * so a run must not happen before onCreate.
 */
package com.prinovik.vide.program_run

import android.os.Bundle
import android.os.Parcelable
import android.system.ErrnoException
import android.system.Os
import android.system.OsConstants
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.compile.CompilerPaths
import app.compile.Language
import app.config.Logger
import app.run.terminal.RunStateCallbacks
import app.core2.BasicApplication
import c9.m_2
import terminal.ui.TerminalSessionView
import terminal.ui.SimpleViewClient
import com.pelvimex.vide_terminal.elf.ElfTerminalView
import com.prinovik.pycoding.R
import com.termux.terminal.TerminalSession
import process.ProcessLaunch
import util.EnvironmentUtils
import util.FileUtils

abstract class ElfRunFragment: RunStateCallbacks() {

    /**
     * Defaults to the app cache directory until a run sets it to the entry file's directory.
     */
    private var workingDir = BasicApplication.instance.cacheDir.absolutePath
    private var programArgs = arrayOf<String>()
    private var programEnv = arrayOf<String>()
    /**
     * Unset until the first run, which is why killSession checks isInitialized before using it.
     */
    private lateinit var terminalSession: TerminalSession
    private lateinit var consoleView: ElfTerminalView
    private lateinit var language: Language

    final override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_elf_program_run_layout, container, false).apply {
            consoleView = findViewById(R.id.elf_program_run_terminal_view)
        }
    }

    final override fun onStopRequested() {
        killSession()
    }

    override fun onRestartRequested() {
        val entryFile = CompilerPaths.getPBoxFile()
        Logger.log(TAG, "runProgram() called, execFile = $entryFile")

        // With no entry file the method returns quietly: no event is reported and any earlier
        // session is left as it was.
        if (!FileUtils.isFile(entryFile)) {
            return
        }

        programArgs = CompilerPaths.buildRunLibArgs(getProgramName(), getShellPath(), getProgramArgList(), true).toTypedArray()
        workingDir = entryFile.parentFile!!.absolutePath
        // putAll lets subclass entries replace inherited ones with the same key, so base PATH=/a
        // with override PATH=/b yields PATH=/b.
        val environment = EnvironmentUtils.getEnvironment().apply { putAll(getProgramEnvMap()) }
        programEnv = environment.map {
            "${it.key}=${it.value}"
        }.toTypedArray()
        Logger.log(TAG, "runProgram() called with sub program env = $environment")
        // The file is marked executable before launch so the process can start it.
        FileUtils.makeExecutable(entryFile)

        val session: TerminalSession = ProcessLaunch(entryFile, workingDir, programArgs, programEnv)
        terminalSession = session

        // attach the new session to the console view
        if (session !== consoleView.currentSession) {
            consoleView.topRow = 0
            consoleView.currentSession = session
            consoleView.emulator = null
            consoleView.combiningAccent = 0
            consoleView.updateSize()
            consoleView.setVerticalScrollBarEnabled(true)
        }
        // These back-references let the session and the view client reach the console view.
        if (session is TerminalSessionView) {
            session.terminalView = consoleView
        }
        val client = consoleView.client
        if (client is SimpleViewClient) {
            client.view = consoleView
        }

        var errorMessage: String
        // A result code of 1 is reported on success and 6 when sizing the session throws.
        var resultCode = 1
        try {
            // Exceptions from this first size call are caught and reported, not rethrown; the
            // message falls back to "ELF_CREATE_SUBPROCESS_ERROR" when the exception has none.
            terminalSession.updateSize(256, 256)
            errorMessage = "SUCCEED"
        } catch (e: Throwable) {
            Logger.logThrowable(e)
            resultCode = 6
            errorMessage = e.message ?: "ELF_CREATE_SUBPROCESS_ERROR"
        }
        m_2.reportEvent(
            "program_run_result",
            "\u7a0b\u5e8f\u8fd0\u884c\u7ed3\u679c\u4e8b\u4ef6",
            hashMapOf(
                "language" to language.languageString,
                "result_code" to resultCode,
                "extra_msg" to errorMessage
            )
        )
    }

    /**
     * By default the argument list holds only the program name.
     */
    open fun getProgramArgList(): List<String> = listOf(getProgramName())

    open fun getProgramEnvMap(): Map<String, String> = emptyMap()

    abstract fun getProgramName(): String

    open fun getShellPath(): String = CompilerPaths.buildEntryName()

    fun killSession() {
        if (::terminalSession.isInitialized) {
            val session = terminalSession
            // The pid is read while holding the session's lock.
            val pid = synchronized(session) { session.getPid() }
            // A pid of -1 means there is no process to kill, so no signal is sent.
            if (pid != -1) {
                try {
                    Os.kill(pid, OsConstants.SIGKILL)
                } catch (e: ErrnoException) {
                    // A failed kill is only logged through the session's client; the fragment
                    // carries on.
                    session.client.logWarn("TerminalSession", "Failed sending SIGKILL: ${e.message}")
                }
            }
        }
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the "current_language" argument is missing or is not a Language.
        language = requireArguments().getParcelable<Parcelable>("current_language")!! as Language
    }

    final override fun onDestroy() {
        super.onDestroy()
        // Killing here keeps the launched process from outliving the fragment.
        killSession()
    }

    companion object {
        private const val TAG = "ElfRunFragment"
    }

}
