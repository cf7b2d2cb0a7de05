/*
 * Answers every ServerConfig query from a key-value store kept under the prefix "ServerConfig",
 * and falls back to defaults when a stored value is empty. Each getter reads its key with
 * getStringValue2 and calls length() on the result directly, so it relies on a non-null string for
 * a missing key. Subclasses supply the fallbacks: the raw base URL, per-ABI compiler file info
 * URLs, the download page URL and the package info URL. Most resource URLs are built by appending
 * fixed paths to getStaticResourceUrlPrefix, so that prefix must end with a slash.
 */
package app.config;

import android.os.Build;

import com.prinovik.pycoding.R;

import java.util.Arrays;

import app.compile.Language;

import c9.m_2;
import kotlin.jvm.internal.Intrinsics;

import app.core2.AppContext;

import keyvalue.BasicKeyValue;

public abstract class AbstractServerConfig extends BasicKeyValue implements ServerConfig {

    @Override
    public final String getPrefix() {
        return "ServerConfig";
    }

    /**
     * Fallback static resource prefix used when no prefix key is stored; the flag selects the
     * debug or the release location.
     */
    public abstract String getRawBaseUrl(boolean debuggable);

    // 获取静态资源链接前缀
    public final String getStaticResourceUrlPrefix() {
        boolean debug = AppConfigs.apkInfo.isDebuggable();
        // Debug and release builds read separate keys, so each build type can be pointed at a
        // different location.
        String prefix = getStringValue2(debug ? "debugStaticResourceUrlPrefix" : "releaseStaticResourceUrlPrefix");
        if (!(prefix.length() > 0)) {
            // An empty stored prefix falls back to the subclass base URL for the same build type;
            // for example, with no key set and a subclass returning ".../main/", getCoursesUrl
            // gives ".../main/courses/contents.json".
            prefix = getRawBaseUrl(debug);
        }
        return prefix;
    }

    @Override
    public final String getExamplesUrl() {
        return getStaticResourceUrlPrefix() + "examples/";
    }

    // 获取对应语言编译器 / 解释器的文件信息链接 , 优先使用服务端配置
    @Override
    public final String getCompilerFileInfoUrl(Language language) {
        String[] supported64BitAbis = Build.SUPPORTED_64_BIT_ABIS;
        // A device counts as 64-bit when it reports any 64-bit ABI; an empty array selects the
        // 32-bit keys and defaults.
        boolean isSdk64Bit = supported64BitAbis.length != 0;
        String url = "";
        String config;
        // C and C++ share the clang keys, and Java uses a single key for both ABIs.
        if (Intrinsics.areEqual(language, Language.LANGUAGE_C)
            || Intrinsics.areEqual(language, Language.LANGUAGE_CPP)) {
            config = getStringValue2(isSdk64Bit ? "clangCompilerFileInfoUrlArm64"
                    : "clangCompilerFileInfoUrlArm32");
        } else if (Intrinsics.areEqual(language, Language.LANGUAGE_JAVA)) {
            config = getStringValue2("javaCompilerFileInfoUrl");
        } else if (!Intrinsics.areEqual(language, Language.LANGUAGE_PYTHON)) {
            config = "";
        } else {
            config = getStringValue2(isSdk64Bit ? "pythonCompilerFileInfoUrlArm64"
                    : "pythonCompilerFileInfoUrlArm32");
        }
        // A stored URL always takes precedence over the subclass default.
        if (config.length() > 0) {
            url = config;
        } else {
            String defaultUrl = isSdk64Bit
                    ? getAarch64CompilerFileInfoUrl(language) : getArm32CompilerFileInfoUrl(language);
            // A subclass lookup may return null, for instance for a language it does not map; the
            // method then returns an empty string, so the result is never null.
            if (defaultUrl != null) {
                url = defaultUrl;
            }
        }
        return url;
    }

    public abstract String getArm32CompilerFileInfoUrl(Language language);

    public abstract String getAarch64CompilerFileInfoUrl(Language language);

    @Override
    public String getApiDocListUrl() {
        String staticPrefix = getStaticResourceUrlPrefix();
        // Both arguments are the same path under the static prefix, so debug builds, and release
        // builds with no stored override, both get prefix + "api_docs/api_doc_list.json".
        return selectApiDocUrl(staticPrefix + "api_docs/api_doc_list.json", staticPrefix + "api_docs/api_doc_list.json");
    }

    // debug 版本使用第一个参数 , release 版本优先使用服务端配置 , 没有配置时使用第二个参数
    public final String selectApiDocUrl(String debugValue, String defaultValue) {
        boolean debug = AppConfigs.apkInfo.isDebuggable();
        if (!debug) {
            debugValue = getStringValue2("apiDocListUrl");
            if (debugValue.length() == 0) {
                debugValue = defaultValue;
            }
        }
        return debugValue;
    }

    @Override
    public final String getCoursesUrl() {
        return getStaticResourceUrlPrefix() + "courses/contents.json";
    }

    @Override
    public final String getProblemsUrl(int i) {
        // The problem id is inserted in decimal between slashes, so problem 7 gives prefix +
        // "problems/7/"; getProblemContentUrl appends its file name to this path.
        return getStaticResourceUrlPrefix() + "problems/" + i + "/";
    }

    @Override
    public final String getProblemContentUrl(int i) {
        return getProblemsUrl(i) + "problem_content.json";
    }

    @Override
    public final String getApkDownloadPageUrl() {
        String downloadUrl = getStringValue2("apkDownloadPageUrl");
        if (downloadUrl.length() == 0) {
            // Subclass default used when no download page is stored; EmptyServerConfig returns ""
            // here.
            downloadUrl = getDefaultUrl();
        }
        return downloadUrl;
    }

    @Override
    public final String getNewestPackageInfoUrl() {
        String newestPackageInfoUrl = getStringValue2("newestPackageInfoUrl");
        if (newestPackageInfoUrl.length() == 0) {
            boolean debug = AppConfigs.apkInfo.isDebuggable();
            // An empty stored value falls back to the subclass package info URL.
            newestPackageInfoUrl = getFallbackPackageInfoUrl();
        }
        return newestPackageInfoUrl;
    }

    @Override
    public final String getSloganContent() {
        String sloganText = getStringValue2("sloganContent");
        if (sloganText.length() == 0) {
            String appName = AppContext.application.getAppName();
            // The resource text is a format string that takes the app name as its single argument;
            // Arrays.copyOf only builds the one-element varargs array.
            sloganText = String.format(m_2.getText(R.string.slogan_format_tips), java.util.Arrays.copyOf(new Object[]{appName}, 1));
        }
        return sloganText;
    }

    @Override
    public final String getCodeShareText() {
        String shareText = getStringValue2("codeSharePublicityText");
        if (shareText.length() == 0) {
            String appName = AppContext.application.getAppName();
            shareText = String.format(m_2.getText(R.string.share_code_code_publicity_tips), java.util.Arrays.copyOf(new Object[]{appName}, 1));
        }
        return shareText;
    }

    /**
     * Text that marks shared code when it comes back through the clipboard (settings key
     * "codeReflowMarker"); by default the download page link that shared texts carry.
     */
    @Override
    public final String getReflowMarker() {
        String marker = getStringValue2("codeReflowMarker");
        if (marker.length() == 0) {
            // getApkDownloadPageUrl itself falls back to getDefaultUrl, so with neither key stored
            // the marker is the subclass default URL.
            marker = getApkDownloadPageUrl();
        }
        return marker;
    }

    @Override
    public final String getAppIconUrl() {
        String iconUrl = getStringValue2("appIconFileUrl");
        if (iconUrl.length() == 0) {
            // Built-in icon location used when no key is stored; unlike most fallbacks here, it
            // does not come from the subclass.
            iconUrl = "https://files.example/release/vide_icon_512_512.png?version=latest";
        }
        return iconUrl;
    }

    @Override
    public final String getQqGroupKey() {
        // This getter has no fallback, so an empty stored value is returned as it is.
        return getStringValue2("qqCommunicateGroupKey");
    }

    /**
     * Download page URL used by getApkDownloadPageUrl, and through it by getReflowMarker, when no
     * key is stored.
     */
    public abstract String getDefaultUrl();

    /**
     * Package info URL used by getNewestPackageInfoUrl when "newestPackageInfoUrl" is empty.
     */
    public abstract String getFallbackPackageInfoUrl();

    @Override
    public final AbstractServerConfig getConfig() {
        // Returns this same object, which gives holders of the ServerConfig interface access to
        // AbstractServerConfig methods such as selectApiDocUrl.
        return this;
    }
}
