/*
 * Shared base for C and C++ projects. It adds a build/temp directory, a build/output/out location
 * for compiled output and a compile_commands.json file in the config directory, which the
 * subclasses' compile tasks and language servers build on.
 */
package app.editor4;

import kotlin.jvm.internal.Intrinsics;

import util.FileUtils;

import java.io.File;

public abstract class NativeProject extends TypedProject {
    public File outputDir;
    public File compilerTempDir;
    public File compileCommandsFile;

    public NativeProject(String projectPath) {
        super(projectPath);
    }

    public final File getCompilerTempDir() {
        File file = this.compilerTempDir;
        if (file != null) {
            return file;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("compilerTempDir");
            throw null;
        }
    }

    @Override
    public final void initBuildDirs() {
        super.initBuildDirs();
        compilerTempDir = new File(getBuildDir(), "temp");
        FileUtils.ensureDirectory(getCompilerTempDir());
        // Only the File object is made here; unlike temp, the out directory is not created.
        outputDir = new File(buildOutputDir, "out");
    }

    @Override
    public final void initLanguageServer() {
        super.initLanguageServer();
        // Runs after super, so languageServer is already set; configDir must already exist, which
        // initDirs ensures before this step.
        compileCommandsFile = new File(getConfigDir(), "compile_commands.json");
        FileUtils.createFile(compileCommandsFile);
    }
}
