/*
 * Installs process-wide defaults in a static block when the class is first used, including
 * DisplayUtils.instance as both the APK info and the language provider. It also fills Language's
 * static list from that provider. The fields are volatile, so a later reassignment is visible
 * across threads, but AppConfigs keeps the values it copied at its own initialization.
 */
package app.config;

import app.ui2.DisplayUtils;

import java.util.ArrayList;

import app.compile.Language;
import app.compile.LanguageProvider;
import app.render.RenderBase;


/**
 * 用于初始化非主工程整个生命周期内不会变化的东西 ( 例如静态变量 )
 */
public final class GlobalConfig {

    // 服务器地址配置
    public volatile static ServerConfig serverConfig = null;

    // APK 信息
    public volatile static ApkInfo apkInfo = null;

    // 隐私管理
    public volatile static PrivacyConsent privacyHandler = null;

    public volatile static DefaultHomeConfig pluginFactory = null;

    public volatile static java.util.List<Object> serviceRegistry = null;

    public volatile static Logger logger = null;

    public volatile static RenderBase typefaceProvider = null;

    /* 静态初始化代码块 */
    static {
        serverConfig = EmptyServerConfig.INSTANCE;      // 服务配置
        apkInfo = DisplayUtils.instance;      // APK 信息
        privacyHandler = PrivacyDialogGate.INSTANCE; // 隐私权限管理
        pluginFactory = DefaultHomeConfig.INSTANCE;
        // Collections.emptyList is immutable, so adding to this registry throws
        // UnsupportedOperationException.
        serviceRegistry = java.util.Collections.emptyList(); // 服务注册表
        logger = Logger.instance; // 日志
        typefaceProvider = NullPluginProvider.INSTANCE;

        // Language 类静态初始化
        Language.languageProvider = DisplayUtils.instance;
        ArrayList<Language> languageList = new ArrayList<>();
        // 获取并尝试加载语言插件
        LanguageProvider pvr = Language.languageProvider;
        // With a null provider the list stays empty and defaultLanguage keeps its previous value.
        if (pvr != null) {
            languageList.addAll(pvr.getLanguages());
            Language.defaultLanguage = pvr.getDefaultLanguage();
        }
        Language.languageList = languageList;
    }

}
