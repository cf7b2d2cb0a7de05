package app.startup;

import android.app.Application;

import base.AppGlobals;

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

import arrays.ArrayHelpers;

import collections.CollectionHelpers;
import collections.EmptyParams;

import compiler.clang.ClangPlusPlusToolchain;
import compiler.clang.ClangToolchain;
import compiler.clang.NativeToolchain;

import javacompiler.task.JavaCompiler;

import editor.settings.CodeEditorSettings;
import editor.settings.GlobalSettings;
import editor.settings.SettingsResponseHandler;

import keyvalue.BasicKeyValue;

import observer.AppConfig;

import lifecycle.AppActivityCallbacks;

import provider.CompilerProvider;

import terminal.ui.TerminalColors;

import theme.NightMode;

import util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * Runs in every process after the root test. It seeds first-launch editor settings, applies night
 * mode, and registers the compilers with the manager.
 */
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
        AppGlobals.checkParam("app", app);
        BasicKeyValue basicKeyValue = GlobalSettings.INSTANCE;
        // Defaults to true when the key is absent, so only the first launch sees true. The key is
        // set to false right below.
        GlobalSettings.initialized = basicKeyValue.getBooleanValue2("first_launch", true);
        if (GlobalSettings.initialized) {
            // First launch: seed the editor defaults
            basicKeyValue.setBooleanValue("first_launch", false);
            CodeEditorSettings.INSTANCE.setBooleanValue("need_show_symbol_panel", true);
            // All symbols are joined with single spaces, e.g. "# = < > ( ) ...". The same string
            // is stored for every code language.
            String a0 = CollectionHelpers.joinToString(ArrayHelpers.asList(new String[]{"#", "=", "<", ">", "(", ")", "[", "]", "{", "}", "+", "-", "*", "/", "%", ";", "&", "|", "^", "!", "'", "\"", "\\", ".", ",", ":", "?", "->"}), " ", null, null, null, 62);
            ArrayList list = Language.getAllCodeLanguageList();
            AppGlobals.checkValue("getAllCodeLanguageList()", list);
            Iterator it = list.iterator();
            while (it.hasNext()) {
                Language language = (Language) it.next();
                AppGlobals.checkValue("it", language);
                CodeEditorSettings.INSTANCE.setSymbols(language, a0);
            }
            CodeEditorSettings.INSTANCE.setBooleanValue("need_code_auto_save", true);
        }
        HttpHelper.enqueueRequest(AppConfigs.serverConfig.getQueue(), EmptyParams.INSTANCE, new SettingsResponseHandler());
        Logger logger = null;
        // Both branches need kvInstance, which NecessaryLaunchTask sets in the
        // ON_CREATE_BEFORE_ROOT_TEST stage; a null store throws here.
        if (GlobalSettings.initialized) {
            MMKV mMKV = AppConfig.kvInstance;
            if (mMKV == null) {
                AppGlobals.throwUninitialized("kvIns");
                throw null;
            }
            if (mMKV.h(1, "night_mode_value")) {
                NightMode.setNightMode(1);
            }
        } else {
            MMKV mMKV2 = AppConfig.kvInstance;
            if (mMKV2 == null) {
                AppGlobals.throwUninitialized("kvIns");
                throw null;
            }
            NightMode.setNightMode(mMKV2.d(-1, "night_mode_value"));
        }
        int i = TerminalColors.fontSize;
        MMKV mMKV3 = AppConfig.kvInstance;
        if (mMKV3 == null) {
            AppGlobals.throwUninitialized("kvIns");
            throw null;
        }
        // Terminal dark mode is on only when the night_mode_value lookup returns 2.
        TerminalColors.darkMode = mMKV3.d(-1, "night_mode_value") == 2;
        TerminalColors.schemeIndex = 0;
        CompilerInterpreterManager manager = CompilerInterpreterManager.Holder.INSTANCE;
        ServerConfig serverConfig = GlobalConfig.serverConfig;
        CompilerProvider compilerPackage = GlobalConfig.typefaceProvider;
        manager.getClass();
        // Without a provider nothing is registered and manager.initialized is left untouched.
        if (compilerPackage != null) {
            manager.application = app;
            manager.provider = compilerPackage;
            // Both directories are created before any toolchain's init runs.
            manager.rootDir = new File(app.getFilesDir(), "compilers_root");
            manager.originDataDir = new File(manager.rootDir, "compiler_origin_data");
            FileUtils.ensureDirectory(manager.rootDir);
            FileUtils.ensureDirectory(manager.originDataDir);
            manager.clangToolchain = ClangToolchain.INSTANCE;
            Map compilers = manager.compilers;
            // Each compiler goes into the map under its language before its own init call.
            compilers.put(Language.C, manager.clangToolchain);
            NativeToolchain clang = manager.clangToolchain;
            boolean debugLogging = FeatureFlags.debugLogging;
            // Toolchains get a logger only when debugLogging is set; otherwise the field is null.
            clang.logger = debugLogging ? Logger.instance : null;
            manager.clangToolchain.init(app);
            manager.clangPlusPlusToolchain = ClangPlusPlusToolchain.INSTANCE;
            compilers = manager.compilers;
            compilers.put(Language.CPP, manager.clangPlusPlusToolchain);
            NativeToolchain clangPlusPlus = manager.clangPlusPlusToolchain;
            clangPlusPlus.logger = debugLogging ? Logger.instance : logger;
            manager.clangPlusPlusToolchain.init(app);
            int mode = JavaCompiler.mode;
            manager.javaCompiler = JavaCompiler.Holder.INSTANCE;
            compilers = manager.compilers;
            compilers.put(Language.JAVA, manager.javaCompiler);
            manager.javaCompiler.init(app);
            manager.pythonInterpreter = PythonInterpreter.INSTANCE;
            compilers = manager.compilers;
            compilers.put(Language.PYTHON, manager.pythonInterpreter);
            manager.pythonInterpreter.init(app);
            // Set last, so it becomes true only after all four compilers have been registered and
            // initialized without throwing.
            manager.initialized = true;
        }
        app.registerActivityLifecycleCallbacks(AppActivityCallbacks.INSTANCE);
    }
}
