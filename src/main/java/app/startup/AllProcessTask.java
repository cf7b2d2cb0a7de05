/*
 * Launch task run in every process after the root test that sets up first-launch editor defaults,
 * night mode, terminal colours and the compiler registry. It reads the first-launch flag and seeds
 * the symbol panel and auto-save settings only on that launch. It always requests remote settings,
 * then applies the night mode stored in the MMKV instance AppConfig.kvIns. When a typeface
 * provider is configured, it fills the shared CompilerInterpreterManager with the C, C++, Java and
 * Python toolchains and marks the manager initialized. kvIns must already be set, as
 * NecessaryLaunchTask does; otherwise the night mode steps throw.
 */
package app.startup;

import android.app.Application;

import kotlin.jvm.internal.Intrinsics;

import com.tencent.mmkv.MMKV;

import app.compile.CompilerInterpreterManager;
import app.compile.Language;

import app.config.AppConfigs;
import app.config.FeatureFlags;
import app.config.GlobalConfig;
import app.config.Logger;
import app.config.ServerConfig;

import app.download.HttpHelper;

import app.launch.LaunchStage;
import app.launch.LaunchTask;
import app.launch.ProcessType;

import app.zalnozo.PythonInterpreter;


import java.util.Collections;

import compiler.clang.RuntimeFeatureFlags;
import compiler.clang.PythonFeatureFlags;
import compiler.clang.NativeToolchain;

import javacompiler.task.JavaCompiler;

import editor.settings.CodeEditorSettings;
import editor.settings.GlobalSettings;
import editor.settings.SettingsResponseHandler;

import keyvalue.BasicKeyValue;

import observer.AppConfig;

import lifecycle.AppActivityCallbacks;

import app.render.RenderBase;

import terminal.ui.TerminalColors;

import androidx.appcompat.app.AppCompatDelegate;

import util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public final class AllProcessTask extends LaunchTask {
    @Override
    public final String getName() {
        return "AllProcessTask";
    }

    @Override
    public final ProcessType getProcessType() {
        return ProcessType.ALL;
    }

    @Override
    public final LaunchStage getStage() {
        return LaunchStage.ON_CREATE_AFTER_ROOT_TEST;
    }

    @Override
    public final void onExecute(Application app) {
        Intrinsics.checkNotNullParameter(app, "app");
        BasicKeyValue basicKeyValue = GlobalSettings.INSTANCE;
        // The flag defaults to true when the key is missing, so a fresh install counts as a first
        // launch. The key is then written false, so later launches skip the seeding.
        GlobalSettings.initialized = basicKeyValue.getBooleanValue2("first_launch", true);
        if (GlobalSettings.initialized) {
            // First launch: seed the editor defaults
            basicKeyValue.setBooleanValue("first_launch", false);
            CodeEditorSettings.INSTANCE.setBooleanValue("need_show_symbol_panel", true);
            // One space-separated string, beginning "# = < > ( )", is stored as the symbol set of
            // every language.
            String a0 = String.join(" ", new String[]{"#", "=", "<", ">", "(", ")", "[", "]", "{", "}", "+", "-", "*", "/", "%", ";", "&", "|", "^", "!", "'", "\"", "\\", ".", ",", ":", "?", "->"});
            ArrayList list = Language.getLanguages();
            Intrinsics.checkNotNullExpressionValue(list, "getAllCodeLanguageList()");
            Iterator it = list.iterator();
            while (it.hasNext()) {
                Language language = (Language) it.next();
                Intrinsics.checkNotNullExpressionValue(language, "it");
                CodeEditorSettings.INSTANCE.setSymbols(language, a0);
            }
            CodeEditorSettings.INSTANCE.setBooleanValue("need_code_auto_save", true);
        }
        // Sent on every launch, not just the first; SettingsResponseHandler deals with the reply.
        HttpHelper.enqueueRequest(AppConfigs.serverConfig.getSettingsUrl(), Collections.emptyMap(), new SettingsResponseHandler());
        Logger logger = null;
        if (GlobalSettings.initialized) {
            MMKV mMKV = AppConfig.kvIns;
            if (mMKV == null) {
                Intrinsics.throwUninitializedPropertyAccessException("kvIns");
                throw null;
            }
            // On the first launch the stored mode is 1, AppCompatDelegate's night-off mode. It is
            // applied only if the write succeeded.
            if (mMKV.encode("night_mode_value", 1)) {
                AppCompatDelegate.setDefaultNightMode(1);
            }
        } else {
            MMKV mMKV2 = AppConfig.kvIns;
            if (mMKV2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("kvIns");
                throw null;
            }
            // Later launches restore the stored mode, or -1 (follow system) when none was saved.
            AppCompatDelegate.setDefaultNightMode(mMKV2.decodeInt("night_mode_value", -1));
        }
        int i = TerminalColors.fontSize;
        MMKV mMKV3 = AppConfig.kvIns;
        if (mMKV3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("kvIns");
            throw null;
        }
        // Terminal dark mode is on only for a stored 2, the forced night mode; a stored 1 or -1
        // both give false.
        TerminalColors.darkMode = mMKV3.decodeInt("night_mode_value", -1) == 2;
        TerminalColors.schemeIndex = 0;
        CompilerInterpreterManager manager = CompilerInterpreterManager.Holder.INSTANCE;
        ServerConfig serverConfig = GlobalConfig.serverConfig;
        RenderBase compilerPackage = GlobalConfig.typefaceProvider;
        manager.getClass();
        // Without a provider the manager is left untouched and its initialized flag is not set
        // here.
        if (compilerPackage != null) {
            manager.application = app;
            manager.provider = compilerPackage;
            // Compiler data lives under filesDir/compilers_root, with compiler_origin_data nested
            // inside it.
            manager.rootDir = new File(app.getFilesDir(), "compilers_root");
            manager.originDataDir = new File(manager.rootDir, "compiler_origin_data");
            FileUtils.ensureDirectory(manager.rootDir);
            FileUtils.ensureDirectory(manager.originDataDir);
            manager.clangToolchain = PythonFeatureFlags.INSTANCE;
            Map compilers = manager.envs;
            // Each toolchain is put into envs, keyed by its language, before its init runs.
            compilers.put(Language.LANGUAGE_C, manager.clangToolchain);
            NativeToolchain clang = manager.clangToolchain;
            boolean debugLogging = FeatureFlags.featureEnabled;
            // Toolchain loggers are attached only when the feature flag is on; otherwise both
            // toolchains get null.
            clang.logger = debugLogging ? Logger.instance : null;
            manager.clangToolchain.init(app);
            manager.clangPlusPlusToolchain = RuntimeFeatureFlags.INSTANCE;
            compilers = manager.envs;
            compilers.put(Language.LANGUAGE_CPP, manager.clangPlusPlusToolchain);
            NativeToolchain clangPlusPlus = manager.clangPlusPlusToolchain;
            clangPlusPlus.logger = debugLogging ? Logger.instance : logger;
            manager.clangPlusPlusToolchain.init(app);
            int mode = JavaCompiler.DEFAULT_FLAG;
            manager.javaCompiler = JavaCompiler.InstanceHolder.INSTANCE;
            compilers = manager.envs;
            compilers.put(Language.LANGUAGE_JAVA, manager.javaCompiler);
            manager.javaCompiler.init(app);
            manager.pythonInterpreter = PythonInterpreter.INSTANCE;
            compilers = manager.envs;
            compilers.put(Language.LANGUAGE_PYTHON, manager.pythonInterpreter);
            manager.pythonInterpreter.init(app);
            // Set only after all four init calls return, so an init that throws leaves it unset.
            manager.initialized = true;
        }
        // Registered whether or not the compilers were set up.
        app.registerActivityLifecycleCallbacks(AppActivityCallbacks.INSTANCE);
    }
}
