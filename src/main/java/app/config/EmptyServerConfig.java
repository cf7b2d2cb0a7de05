/*
 * Server configuration whose subclass hooks all supply nothing, so AbstractServerConfig answers
 * only from stored keys. With no keys set, the static prefix is "", which makes URLs relative
 * paths such as "examples/", and compiler file info URLs come back as "". GlobalConfig installs
 * INSTANCE by default.
 */
package app.config;

import app.compile.Language;

/**
 * 默认的空服务器配置
 */
public final class EmptyServerConfig extends AbstractServerConfig {

    public final static EmptyServerConfig INSTANCE = new EmptyServerConfig();

    @Override
    public final String getSettingsUrl() {
        return "";
    }

    @Override
    public final String getArm32CompilerFileInfoUrl(Language language) {
        return null;
    }

    @Override
    public final String getAarch64CompilerFileInfoUrl(Language language) {
        return null;
    }

    @Override
    public final String getRawBaseUrl(boolean debuggable) {
        return "";
    }

    @Override
    public final String getDefaultUrl() {
        return "";
    }

    @Override
    public final String getFallbackPackageInfoUrl() {
        return "";
    }
}
