/*
 * Manages an on-device clang toolchain that is installed from a zip archive. It derives the
 * compiler, library, temp and output directories under the install directory, unpacks the archive
 * and opens up its file permissions, checks readiness, and supplies paths and environment
 * variables for running the compiler. initEnvironment must run before anything that reads the
 * lateinit directory fields. Optional CompilerConfig values override the bundled clang,
 * clang-format and PATH entries, and the parsed compiler info is cached in a companion field
 * shared by every instance.
 */
package compiler.clang

import android.app.Application
import android.content.Context
import app.compile.BasicCompilerInterpreter.EnvironmentInstallResult
import app.compile.CompileTask
import app.compile.CompilerInterpreterManager
import app.compile.InstallStatus
import app.compile.InterpretOnlyTask
import app.config.Logger
import app.editor4.NativeProject
import com.eldatia.compile_task.c_cpp.CompilerInfo
import c9.m_2
import util.EnvironmentUtils
import util.FileUtils
import util.JsonUtils
import java.io.File
import java.io.IOException

abstract class ClangToolchain<T : CompileTask<T>> : InterpretOnlyTask<T>() {
    lateinit var compilerDir: File
    lateinit var compilerLibraryDir: File
        private set
    lateinit var compilerTempDir: File
    lateinit var elfOutputDir: File
        private set
    private lateinit var outputElfFile: File
    lateinit var clangFormatFile: File
    var config: CompilerConfig? = null
        protected set
    final override fun deleteInstallDir() = FileUtils.deleteRecursively(installDir)
    /**
     * Only assigns File paths and creates nothing, so it always returns true. config is read here,
     * so a config set later does not change clangFormatFile.
     */
    final override fun initEnvironment(context: Context): Boolean {
        compilerDir = File(installDir, "compiler").also {
            compilerLibraryDir = File(it, "lib");
            compilerTempDir = File(it, "temp")
        }
        elfOutputDir = File(installDir, "output")
        outputElfFile = File(elfOutputDir, "temp")
        // A configured clang-format path takes precedence over the bundled binary
        val c = config?.getClangFormatPath();
        clangFormatFile = if (c.isNullOrEmpty()) File(compilerDir, "bin/clang-format") else File(c)
        return true
    }

    final override fun getInstallDirName() = "clang_compiler"
    final override fun createInstallLock(): Any {
        return lock
    }

    final override fun getOriginFileName() = "clang_compiler.zip"
    final override fun getCompilerFileName() = "CLANG"
    final override fun getDefaultOutputDir() = outputElfFile.absolutePath
    final override fun installCompiler(
        application: Application,
        compilerFile: File,
        installCallback: CompilerInterpreterManager.CallbackRelay?
    ): EnvironmentInstallResult {
        try {
            installCallback?.onCancel(language)
            // Extract the archive into the compiler directory, then make the installed files usable
            m_2.unzip(compilerFile, compilerDir)
            // The permissions are applied to all of installDir, which includes the output
            // directory as well as the extracted compiler.
            FileUtils.setReadableRecursive(installDir)
            FileUtils.setWritableRecursive(installDir)
            FileUtils.setExecutableRecursive(installDir)
            return EnvironmentInstallResult(true, InstallStatus.NORMAL_INSTALL, null)
        } catch (e: Throwable) {
            Logger.logError(e)
            return EnvironmentInstallResult(false, InstallStatus.IO_ERROR, e)
        }
    }

    final override fun onInstallTypeChanged(installType: InstallStatus) {
        super.onInstallTypeChanged(installType)
    }

    /**
     * Checks only that the directories exist; it does not look for the clang binary or the temp
     * directory.
     */
    final override fun isCompilerReady(): Boolean {
        val i =
            installDir.exists() && installDir.isDirectory && compilerDir.exists() && compilerDir.isDirectory && compilerLibraryDir.exists() && compilerLibraryDir.isDirectory
        val i1 = elfOutputDir.exists() && elfOutputDir.isDirectory
        return i && i1
    }

    open fun loadCompilerInfo(task: CompileTask<*>) {
        // The file is read only while the shared cache is empty. A null from readText falls back
        // to an empty JSON object, and if parsing yields null, the next call reads the file again.
        if (Companion.compilerInfo == null) {
            val text =
                FileUtils.readText(File(compilerDir.absolutePath, "compiler_info.json")) ?: "{}"
            Companion.compilerInfo = JsonUtils.fromJson(
                CompilerInfo::class.java, text
            ) as CompilerInfo?
        }
    }

    val includePath: String
        get() {
            val file = File(sysrootDir, "/usr/include/aarch64-linux-android")
            val file1 = File(sysrootDir, "/usr/include/arm-linux-androideabi")
            // Prefers the 64-bit ARM header directory. Otherwise it returns the 32-bit ARM path
            // without checking that it exists.
            return if (FileUtils.isExistingDirectory(file)) file.absolutePath else file1.absolutePath
        }

    /**
     * A null config or a null configured path falls back to bin/clang. Unlike clang-format, an
     * empty configured path is used as it is.
     */
    fun getClangPath() = config?.getClangPath() ?: (compilerDir.absolutePath + "/bin/clang")
    fun buildEnvironment(compilerTask: NativeProject?): HashMap<String, String> {
        val absolutePath = compilerDir.absolutePath;
        val env = EnvironmentUtils.getEnvironment().also {
            // Configured PATH directories replace the bundled bin and bin/lld entries rather than
            // adding to them.
            it["PATH"] = EnvironmentUtils.joinPaths(
                it["PATH"],
                config?.getPathDirs()?.toTypedArray() ?: arrayOf(
                    "$absolutePath/bin",
                    "$absolutePath/bin/lld"
                )
            );
            // A project's own temp directory takes precedence over the toolchain's shared one.
            it["TMPDIR"] = (compilerTask?.compilerTempDir ?: compilerTempDir).absolutePath;
            it["LD_LIBRARY_PATH"] =
                "${compilerLibraryDir.absolutePath}:${absolutePath}/third-library/usr/lib"
        }
        return env
    }

    val clangLibPath: String
        get() {
            val file = File(compilerDir.absolutePath + "/lib/clang")
            val listFiles = file.listFiles();
            if (listFiles != null) {
                // Returns the first subdirectory that listFiles yields, whose order is not
                // defined. If there is none, or lib/clang cannot be listed, it falls back to the
                // 15.0.7 subfolder.
                for (file2 in listFiles) {
                    if (FileUtils.isExistingDirectory(file2)) {
                        return file2.absolutePath
                    }
                }
            }
            return file.absolutePath + "/15.0.7"
        }

    fun getEnvMap(): HashMap<String, String> {
        val absolutePath = compilerDir.absolutePath;
        val hashMap: HashMap<String, String> = HashMap()
        // Unlike buildEnvironment, this map holds only LD_LIBRARY_PATH, and it adds the sysroot's
        // usr/lib to it.
        hashMap["LD_LIBRARY_PATH"] =
            "$absolutePath/lib:$absolutePath/third-library/usr/lib:$sysrootDir/usr/lib"
        return hashMap
    }

    val sysrootDir: String
        get() = "${compilerDir.absolutePath}/ndk-sysroot"
    /**
     * Both this and createNeedUpdateFlags return the same companion array, so the sync lock and
     * the update flags are one object shared by every instance.
     */
    final override fun getSyncLock(): Any {
        return falseValues
    }

    final override fun createNeedUpdateFlags(): Array<Boolean?> {
        return falseValues
    }

    final override fun isInstallValid(): Boolean {
        // Every directory is ensured, even when an earlier one could not be created
        val ensureDirectory: File? = FileUtils.ensureDirectory(installDir);
        val b = ensureDirectory != null;
        val b1 = FileUtils.ensureDirectory(compilerDir) != null && b
        val b2 = FileUtils.ensureDirectory(compilerTempDir) != null && b1
        // Only the last call is wrapped; an IOException there is logged and reported as false.
        return try {
            FileUtils.ensureDirectory(elfOutputDir) != null && b2;
        } catch (e: IOException) {
            Logger.logError(e);
            false
        }
    }

    companion object {
        private val falseValues: Array<Boolean?> = arrayOf(false)
        private val lock: Any = Any();

        @Volatile
        var compilerInfo: CompilerInfo? = null
    }
}
