/*
 * Shared HomePageConfig with nothing overridden; GlobalConfig installs its INSTANCE as
 * pluginFactory.
 */
package app.config;

/**
 * 默认的首页配置
 */
public final class DefaultHomeConfig extends HomePageConfig {

    public final static DefaultHomeConfig INSTANCE = new DefaultHomeConfig();

}
