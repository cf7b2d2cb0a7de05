package com.prinovik.vide_python;

import app.core.BaseActivity;

import app.config.GlobalConfig;
import app.config.Logger;
import config.ServerConfigProvider;

import server.ServerConfig;

import compile.Language;
import app.compile.LanguageProvider;

import app.zennoren.ZennoRenLoader;

import app.ui2.DisplayUtils;

import common.CommonUtils;

import java.util.ArrayList;

import protocol.UserProtocolManager;

/** 启动和初始化. 在这里进行各模块的前置初始化工作 */
public final class PyideApplication extends BaseActivity {
    @Override
    public final void setupHooks(BaseActivity app) {
        CommonUtils.checkNotNullParameter("application", app);
        ServerConfigProvider previousServerConfig = GlobalConfig.serverConfig;
        GlobalConfig.serverConfig = ServerConfig.INSTANCE;
        GlobalConfig.apkInfo = Logger.apkInfo;
        GlobalConfig.privacyHandler = UserProtocolManager.INSTANCE;
        // The list is filled before it is assigned. If there is no provider, the list stays empty
        // and defaultLanguage keeps its earlier value.
        ArrayList languageList = new ArrayList<>();
        Language.languageProvider = DisplayUtils.INSTANCE;
        // The provider is read back from the static field, so the assignment above must come
        // first.
        LanguageProvider languageProvider = Language.languageProvider;
        if (languageProvider != null) {
            languageList.addAll(languageProvider.getLanguages());
            Language.defaultLanguage = languageProvider.getDefaultLanguage();
        }
        Language.languageList = languageList;
        GlobalConfig.libLoader = ZennoRenLoader.INSTANCE;
    }
}
