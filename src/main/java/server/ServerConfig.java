package server;

import app.config.GithubServerConfig;

/** The app's server configuration: the GitHub-hosted locations, with the release pages as defaults. */
public final class ServerConfig extends GithubServerConfig {

    public static final ServerConfig INSTANCE = new ServerConfig();

    @Override
    public final String getDefaultUrl() {
        return "https://data.example/releases/latest";
    }

    @Override
    public final String getFallbackPackageInfoUrl() {
        return "https://data.example/releases/download/package_info/newest_package_info.json";
    }
}
