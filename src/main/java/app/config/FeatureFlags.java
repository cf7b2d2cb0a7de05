/*
 * Computes featureEnabled once, at class initialization, from AppConfigs.apkInfo.isInstalled(); a
 * later change in that answer is not seen.
 */
package app.config;

/**
 * 功能开关配置 - 控制哪些功能可用
 */
public final class FeatureFlags {

    public final static boolean featureEnabled;

    static {
        ApkInfo apkInfo = AppConfigs.apkInfo;
        featureEnabled = apkInfo.isInstalled();
        apkInfo.isOfficialBuild();
    }
}
