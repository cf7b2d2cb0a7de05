/*
 * Main-process launch task, run at the after-privacy-agreement stage, that installs compile
 * environments for languages whose packaged data is already on disk. For each language it asks the
 * configured provider for a package and takes the package's second value as a file. It hands
 * installation to the shared CompilerInterpreterManager only when the manager is not yet ready for
 * that language.
 */
package app.startup;

import android.app.Application;

import kotlin.jvm.internal.Intrinsics;

import app.compile.CompilerInterpreterManager;
import app.compile.DoubleIntMap;
import app.compile.Language;

import app.config.AppConfigs;

import app.installer.CodeCompileHelper;

import app.launch.LaunchStage;
import app.launch.LaunchTask;
import app.launch.ProcessType;

import app.render.RenderBase;

import util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public final class AfterAgreePrivacyTask extends LaunchTask {
    @Override
    public final String getName() {
        return "AfterAgreePrivacyTask";
    }

    @Override
    public final ProcessType getProcessType() {
        return ProcessType.MAIN;
    }

    @Override
    public final LaunchStage getStage() {
        return LaunchStage.AFTER_AGREE_PRIVACY;
    }

    @Override
    public final void onExecute(Application app) {
        Intrinsics.checkNotNullParameter(app, "app");
        HashMap hashMap = CodeCompileHelper.envTasks;
        for (Language language : (ArrayList<Language>) Language.getLanguages()) {
            RenderBase provider = AppConfigs.typefaceProvider;
            Intrinsics.checkNotNullExpressionValue(language, "language");
            DoubleIntMap compilerPackage = provider.createCompiler(language);
            // A language with no package yields null here and is then skipped by the check below.
            File f = compilerPackage == null ? null : (File) compilerPackage.second;
            CompilerInterpreterManager manager = CompilerInterpreterManager.Holder.INSTANCE;
            // Install environments whose packaged data is present but not yet set up
            if (!manager.isReady(language) && f != null && FileUtils.isNonEmptyFile(f)) {
                // The manager's own needsUpdate result for the language is passed as the second
                // argument, and the third argument is null.
                manager.installSingleCompileEnv2(language, manager.needsUpdate(language), null);
            }
        }
    }
}
