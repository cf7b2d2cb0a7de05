/*
 * Sets up and runs a bundled Python interpreter. initEnvironment derives every path under
 * installDir and the native library list. installCompiler unpacks the archive and sets file
 * permissions. interpret launches the runner binary through ProcessRunner with arguments naming
 * the Python library and its entry function, an environment from buildEnvironment, and standard
 * input from a ScriptInputStream. Because the path fields are lateinit, initEnvironment must run
 * before interpret, buildEnvironment, isCompilerReady, isInstallValid or isLspReady.
 */
package app.zalnozo

import android.app.Application
import android.content.Context
import android.system.Os
import app.compile.BasicCompilerInterpreter
import app.compile.CompileInterpretTask
import app.compile.CompilerInterpreterManager
import app.compile.CompilerPaths
import app.compile.InstallStatus
import app.compile.InterpretOnlyCompilerInterpreter
import app.compile.InterpretTaskBean
import app.compile.Language
import app.config.Logger
import util.EnvironmentUtils
import util.FileUtils
import util.ProcessRunner
import c9.m_2
import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.HashMap

object PythonInterpreter : InterpretOnlyCompilerInterpreter<InterpretTaskBean>() {

    /**
     * mainFunName joins these characters in order, and interpret passes the result to the runner
     * as the entry function name.
     */
    val MAIN_FUN_NAME = charArrayOf('P', 'y', '_', 'B', 'y', 't', 'e', 's', 'M', 'a', 'i', 'n')

    lateinit var homeDir: File
    private lateinit var pythonInterpreterDir: File
    lateinit var pythonInterpreterFile: File
    private lateinit var pythonMainLibraryDir: File
    private lateinit var pythonThirdPartyLibraryDir: File
    lateinit var pylspMainFile: File
    private lateinit var cacheDir: File
    /**
     * Filled by initEnvironment and joined into LD_LIBRARY_PATH by buildEnvironment in insertion
     * order.
     */
    private val libraryDirs = ArrayList<File>()

    @JvmStatic val mainFunName: String get() {
        val builder = StringBuilder()
        MAIN_FUN_NAME.forEach { c -> builder.append(c) }
        return builder.toString()
    }

    /**
     * Returns the first listed file named libpython3.*.so whose name is longer than 13 characters.
     * "libpython3.so" is exactly 13 and is skipped, while "libpython3.11.so" (16) is taken.
     * Listing order decides between several matches. With no match, or an unlistable dir (null
     * array), it returns lib/libpython3.so.
     */
    @JvmStatic fun findPythonLibrary(): String {
        val files: Array<File>? = pythonMainLibraryDir.listFiles()
        files?.forEach { file ->
            if (file.name.endsWith(".so") && file.name.startsWith("libpython3.") && file.name.length > 13) {
                return file.absolutePath
            }
        }
        return pythonMainLibraryDir.absolutePath + "/libpython3.so"
    }

    private fun getPythonMainLibraryDir(): File {
        return pythonMainLibraryDir
    }

    @JvmStatic fun getPythonThirdPartyLibraryDir(): File {
        return pythonThirdPartyLibraryDir
    }

    override fun deleteInstallDir(): Boolean {

        return FileUtils.deleteRecursively(installDir);
    }

    /**
     * Must run before any path getter or isCompilerReady, because the lateinit fields throw until
     * set. Each call (every start and install) sets libraryDirs anew.
     */
    override fun initEnvironment(context: Context): Boolean {

        homeDir = File(installDir, "home")
        pythonInterpreterDir = File(installDir, "usr")
        pythonInterpreterFile = File(pythonInterpreterDir, "bin/python")
        pythonMainLibraryDir = File(pythonInterpreterDir, "lib")
        pythonThirdPartyLibraryDir = File(pythonInterpreterDir, "third-modules/lib")
        libraryDirs.clear()
        // The app's own native library directory comes first, ahead of the bundled interpreter
        // libraries.
        libraryDirs.add(File(context.applicationInfo.nativeLibraryDir))
        libraryDirs.add(getPythonMainLibraryDir())
        libraryDirs.add(getPythonThirdPartyLibraryDir())
        libraryDirs.add(File(getPythonThirdPartyLibraryDir(), "engines-3"))
        libraryDirs.add(File(getPythonThirdPartyLibraryDir(), "ossl-modules"))
        pylspMainFile = File(pythonInterpreterDir, "py_lsp/main.py")
        cacheDir = File(pythonInterpreterDir, "temp_cache")
        return true
    }

    /**
     * Returns null at once. Output and completion go through ScriptRunCallback with the task's
     * streams. The library path is both the startup argument and the first entry of the file list,
     * followed by the task's output files.
     */
    override fun interpret(task: InterpretTaskBean): Any? {
        val interpretTaskBean = task as InterpretTaskBean
        // Execute permission is set again on every run, not only at install time.
        FileUtils.makeExecutable(pythonInterpreterFile)
        val runnerPath = CompilerPaths.getPBoxFile().absolutePath
        val startupConfig = findPythonLibrary()
        val mainFunName = this.mainFunName
        val sourceFileName = ArrayList<String>()
        sourceFileName.add(findPythonLibrary())
        sourceFileName.addAll(interpretTaskBean.outputFiles)
        val runArgs = CompilerPaths
            .buildRunLibArgs(startupConfig, mainFunName, sourceFileName, false)
            .toTypedArray()
        val workingDir = interpretTaskBean.workDir
        // With a null cache dir, XDG_CACHE_HOME is left as inherited.
        val environment = buildEnvironment(null)
        val inputStream = ScriptInputStream(task = interpretTaskBean);
        val inputSend = interpretTaskBean.outputStream()
        val outputReceiver = interpretTaskBean.errorStream()
        ProcessRunner.launch(runnerPath, runArgs, workingDir, environment, ScriptRunCallback(interpretTaskBean, inputStream, inputSend, outputReceiver))
        return null
    }

    override fun getLanguage(): Language {
        return Language.LANGUAGE_PYTHON
    }

    override fun getInstallDirName(): String {
        return "python_interpreter"
    }

    override fun createInstallLock(): Any {
        return Any()
    }

    override fun getOriginFileName(): String {
        return "python_interpreter.zip"
    }

    override fun getCompilerFileName(): String {
        return "Python"
    }

    /**
     * Any Throwable from unpacking or permission changes is caught and returned as IO_ERROR with
     * the exception instead of being thrown.
     */
    override fun installCompiler(
        application: Application,
        originFile: File,
        progressCallback: CompilerInterpreterManager.CallbackRelay?
    ): BasicCompilerInterpreter.EnvironmentInstallResult {
        try {
            progressCallback?.onCancel(Language.LANGUAGE_PYTHON)
            m_2.unzip(originFile, installDir)
            FileUtils.setReadableRecursive(installDir)
            FileUtils.setWritableRecursive(installDir)
            FileUtils.setExecutableRecursive(installDir)
            return BasicCompilerInterpreter.EnvironmentInstallResult(true, InstallStatus.NORMAL_INSTALL, null)
        } catch (e: Throwable) {
            return BasicCompilerInterpreter.EnvironmentInstallResult(false, InstallStatus.IO_ERROR, e)
        }
    }

    /**
     * The Python language server can start once the interpreter is installed with its py_lsp
     * script.
     */
    fun isLspReady(): Boolean = isInstalled() && pylspMainFile.isFile

    /**
     * Checks only the install dir and the python binary; library files are not checked.
     */
    override fun isCompilerReady(): Boolean {
        return (installDir.exists()
                && (pythonInterpreterDir.isDirectory)
                && (pythonInterpreterFile.exists())
                && (pythonInterpreterFile.isFile)
                )
    }

    /**
     * Starts from this process's environment and adds interpreter settings. PYTHONPATH is the
     * first directory in lib named "python3." plus more characters (so "python3.11" qualifies,
     * "python3." alone does not), else lib/python3.11, followed by ":" and the third-party lib
     * dir.
     */
    fun buildEnvironment(cacheDir: String?): HashMap<String, String?> {
        val environment = HashMap<String, String?>()

        environment += EnvironmentUtils.getEnvironment()
        environment["PATH"] = EnvironmentUtils.joinPaths(
            environment["PATH"],
            arrayOf(installDir.absolutePath + "/usr/bin")
        )

        environment["PYTHONHOME"] = pythonInterpreterDir.absolutePath

        environment["PYTHONUSERBASE"] = pythonInterpreterDir.absolutePath
        // Prefer the versioned "python3.x" directory inside the main library dir
        environment["PYTHONPATH"] = (
                (getPythonMainLibraryDir().listFiles()
                    ?.firstOrNull { it.isDirectory && it.name.startsWith("python3.") && it.name.length > 8 }
                    ?.absolutePath ?: (getPythonMainLibraryDir().absolutePath + "/python3.11"))
                        + ":${getPythonThirdPartyLibraryDir().absolutePath}"
                )

        environment["PYTHONUNBUFFERED"] = "1"
        // The library dirs are appended to any inherited LD_LIBRARY_PATH in the order
        // initEnvironment added them.
        environment["LD_LIBRARY_PATH"] = EnvironmentUtils.joinPaths(environment["LD_LIBRARY_PATH"], run {
            val libDirs = libraryDirs.map { it.absolutePath }
            libDirs.toTypedArray()
        })

        if (!cacheDir.isNullOrEmpty()) {
            environment["XDG_CACHE_HOME"] = cacheDir
        }
        // Copied from this process; Os.getenv gives null when a variable is unset, and the map
        // accepts null values.
        environment["ANDROID_DATA"] = Os.getenv("ANDROID_DATA")
        environment["ANDROID_ROOT"] = Os.getenv("ANDROID_ROOT")
        return environment
    }

    /**
     * True only when ensureDirectory yields non-null for both installDir and cacheDir. An
     * IOException from the cacheDir call is logged and gives false; the installDir call is outside
     * the try.
     */
    override fun isInstallValid(): Boolean {
        val installDir = FileUtils.ensureDirectory(this.installDir)
        return try {
            FileUtils.ensureDirectory(cacheDir) != null && installDir != null
        } catch (e: IOException) {
            Logger.logException(e)
            false
        }
    }

}
