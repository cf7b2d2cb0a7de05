/*
 * Starts an external garvira process for a native project and hands its standard streams to the
 * language-client layer. configureServer destroys a previous process that is still running and
 * empties the project's compiler temp directory. startServer then asks the subclass for a
 * toolchain and writes a compile-commands JSON with one clang command per source file. It then
 * finds the garvira binary, marks it executable and launches it with the toolchain's environment.
 * If the toolchain is not installed, no process starts and startServer returns null.
 */
package app.garvira;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.config.Logger;
import app.editor4.NativeProject;
import app.editor4.Project;
import app.task.ReportTask;
import compiler.clang.ClangToolchain;
import compiler.clang.CompilerConfig;
import kotlin.collections.CollectionsKt;
import util.FileUtils;

/**
 * Base for garvira-backed projects. Subclasses choose the toolchain through createConfig.
 */
public abstract class CppCodeProject extends LspClient {
    /**
     * Holds the running process or null; being volatile, a write from one thread's start or stop
     * path is seen by the others. configureServer nulls it only when it destroys a live process,
     * and startServer always overwrites it.
     */
    public volatile Process garviraProcess;

    /**
     * Called once on every startServer call; the returned toolchain supplies the clang paths, the
     * sysroot, the environment and the install check.
     */
    public abstract ClangToolchain<?> createConfig();

    @Override
    public final void configureServer(Project codeProject) {
        // Kill existing process if running
        if (garviraProcess != null) {
            // exitValue throws IllegalThreadStateException while the process still runs, so
            // reaching the next assignment means it already exited and needs no destroy.
            boolean alive = true;
            try {
                garviraProcess.exitValue();
                alive = false;
            } catch (IllegalThreadStateException ignored) {
            }
            if (alive) {
                garviraProcess.destroy();
                garviraProcess = null;
            }
        }

        // The cast requires a NativeProject; any other Project type fails with ClassCastException.
        File cachedDir = ((NativeProject) codeProject).getCompilerTempDir();
        FileUtils.clearDirectory(cachedDir);
    }

    @Override
    public final ServerBridge startServer(Project codeProject) {
        try {
            ClangToolchain<?> config = createConfig();
            NativeProject project = (NativeProject) codeProject;
            // The temp directory is emptied again here, so the object path named in the compile
            // commands starts out empty.
            FileUtils.clearDirectory(project.getCompilerTempDir());

            Process process;
            if (!config.isInstalled()) {
                process = null;
            } else {
                JSONArray compileCommandJsonArray = new JSONArray();
                // The list is cast unchecked, so each element must be a File.
                for (File srcFile : (List<File>) project.listSourceFiles()) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("directory", project.projectDir.getAbsolutePath());

                    // Every entry writes to the same compile_command_obj.o in the temp directory.
                    // With sysroot /s and source /p/a.cpp, the command runs "<clang>
                    // -I/s/usr/include  -I/s/usr/include/c++/v1 ..." and ends " -c /p/a.cpp".
                    String command = config.getClangPath()
                            + "  -I" + config.getSysrootDir() + "/usr/include"
                            + "  -I" + config.getSysrootDir() + "/usr/include/c++/v1"
                            + "  -I" + config.getIncludePath()
                            + "  -I" + config.getClangLibPath() + "/include"
                            + "  -I" + config.compilerDir.getAbsolutePath() + "/third-library/usr/include"
                            + "  -isysroot " + config.getSysrootDir()
                            + " -o " + project.getCompilerTempDir().getAbsolutePath() + "/compile_command_obj.o"
                            + " -c " + srcFile.getAbsolutePath();
                    jsonObject.put("command", command);
                    jsonObject.put("file", srcFile.getAbsolutePath());
                    compileCommandJsonArray.put(jsonObject);
                }

                // Turns any escaped "\/" in the JSON text back into a plain slash, so paths appear
                // unescaped in the written file.
                String compileCommandJson = compileCommandJsonArray.toString().replace("\\/", "/");
                Logger.debug("CCPPCodeProject", "syncCompileCommands() called with: compileCommandJson = " + compileCommandJson);
                FileUtils.writeTextToFile(project.compileCommandsFile.getAbsolutePath(), compileCommandJson, null);

                CompilerConfig toolchainConfig = config.getConfig();
                String garviraPath;
                // The toolchain's garvira path wins, falling back to compilerDir/bin/garvira.
                if (toolchainConfig == null) {
                    garviraPath = null;
                } else {
                    garviraPath = toolchainConfig.getGarviraPath();
                }
                // Covers both a missing toolchain config and a config with no garvira path set.
                if (garviraPath == null) {
                    garviraPath = config.compilerDir.getAbsolutePath() + "/bin/garvira";
                }
                File garviraFile = new File(garviraPath);
                // The binary gets execute permission before launch, which the process start needs.
                FileUtils.makeExecutable(garviraFile);

                // The second argument points garvira at the project's config directory to find its
                // compile commands.
                List<String> baseArgs = CollectionsKt.listOf(new String[]{
                        garviraFile.getAbsolutePath(),
                        "--compile-commands-dir=" + project.getConfigDir().getAbsolutePath()
                });

                ProcessBuilder processBuilder = new ProcessBuilder(baseArgs)
                        .directory(project.projectDir);
                // The toolchain environment is merged first, so the XDG_CONFIG_HOME put after it
                // overrides any value buildEnvironment supplied.
                processBuilder.environment().putAll(config.buildEnvironment(project));
                // Point garvira's config lookup at the project's config directory
                processBuilder.environment().put(
                        "XDG_CONFIG_HOME",
                        project.getConfigDir().getAbsolutePath()
                );
                // start throws IOException if the launch fails; the catch below rethrows it
                // unchecked.
                process = processBuilder.start();
            }
            garviraProcess = process;

            // The report task runs on its own thread whether or not a process was started.
            ReportTask monitorTask = new ReportTask(1, this);
            new Thread(monitorTask).start();

            if (garviraProcess != null) {
                // The bridge gets garvira's stdout, stderr and stdin, in that order.
                return new ServerBridge(
                        garviraProcess.getInputStream(),
                        garviraProcess.getErrorStream(),
                        garviraProcess.getOutputStream()
                );
            }
            // Reached only when the toolchain is not installed and no process was launched.
            return null;
        } catch (JSONException | IOException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // Never returns normally; the RuntimeException return type lets callers write "throw
        // sneakyThrow(e)" so the compiler treats the branch as ended, and T is inferred unchecked.
        throw (T) throwable;
    }

}
