/*
 * Contract for the URLs and texts the app fetches from its server or shows about it;
 * AbstractServerConfig implements all of it, and getConfig hands back that implementation.
 */
package app.config;

import app.compile.Language;

public interface ServerConfig {

    String getExamplesUrl();

    String getCompilerFileInfoUrl(Language language);

    String getApiDocListUrl();

    String getCoursesUrl();

    String getProblemsUrl(int i);

    String getProblemContentUrl(int assignId);

    String getApkDownloadPageUrl();

    String getNewestPackageInfoUrl();

    String getSettingsUrl();

    String getSloganContent();

    String getAppIconUrl();

    String getQqGroupKey();

    String getCodeShareText();

    String getReflowMarker();

    AbstractServerConfig getConfig();
}
