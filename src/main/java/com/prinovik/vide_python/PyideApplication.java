/*
 * Installs app-wide hooks by replacing global configuration: server settings, app info, privacy
 * handling, typeface source and the language registry.
 */
package com.prinovik.vide_python;

import app.core.BaseActivity;

import app.config.GlobalConfig;
import app.config.Logger;

import server.ServerConfig;

import app.compile.Language;
import app.compile.LanguageProvider;

import app.zennoren.ZennoRenLoader;

import app.ui2.DisplayUtils;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

import app.config.PrivacyDialogGate;

/** 启动和初始化. 在这里进行各模块的前置初始化工作 */
public final class PyideApplication extends BaseActivity {
    @Override
    public final void setupHooks(BaseActivity app) {
        Intrinsics.checkNotNullParameter(app, "application");
        app.config.ServerConfig previousServerConfig = GlobalConfig.serverConfig;
        GlobalConfig.serverConfig = ServerConfig.INSTANCE;
        GlobalConfig.apkInfo = DisplayUtils.instance;
        GlobalConfig.privacyHandler = PrivacyDialogGate.INSTANCE;
        // The language list is rebuilt from the provider on each call. If the provider is null,
        // the list stays empty and the default language is left unchanged.
        ArrayList languageList = new ArrayList<>();
        Language.languageProvider = DisplayUtils.instance;
        LanguageProvider languageProvider = Language.languageProvider;
        if (languageProvider != null) {
            languageList.addAll(languageProvider.getLanguages());
            Language.defaultLanguage = languageProvider.getDefaultLanguage();
        }
        // Assigned whether or not the provider supplied any languages.
        Language.languageList = languageList;
        GlobalConfig.typefaceProvider = ZennoRenLoader.INSTANCE;
    }
}
