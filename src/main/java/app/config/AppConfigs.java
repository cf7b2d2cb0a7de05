/*
 * Copies each GlobalConfig field into a static final field when this class is initialized, which
 * first runs GlobalConfig's static block, so the copies hold its defaults. A later reassignment of
 * GlobalConfig's volatile fields does not reach these copies.
 */
package app.config;

import app.render.RenderBase;

/**
 * 将 {@link GlobalConfig} 属性暴露给调用方
 */
public final class AppConfigs {

    // 服务器地址配置
    public static final ServerConfig serverConfig = GlobalConfig.serverConfig;

    // APK 信息
    public static final ApkInfo apkInfo = GlobalConfig.apkInfo;

    // 隐私管理
    public static final PrivacyConsent privacyHandler = GlobalConfig.privacyHandler;

    public static final DefaultHomeConfig pluginFactory = GlobalConfig.pluginFactory;

    public static final java.util.List<Object> serviceRegistry = GlobalConfig.serviceRegistry;

    public static final Logger logger = GlobalConfig.logger;

    public static final RenderBase typefaceProvider =
            GlobalConfig.typefaceProvider;
}
