/*
 * Supplies fixed remote locations as the fallbacks of AbstractServerConfig and leaves its
 * stored-key layer unchanged. Compiler file info URLs come from two per-ABI maps built when an
 * instance is constructed. C and C++ map to the same clang file, and Java maps to the same file on
 * both ABIs. A language missing from a map yields null from get, which
 * AbstractServerConfig.getCompilerFileInfoUrl turns into an empty string.
 */
package app.config;

import kotlin.collections.MapsKt;

import kotlin.Pair;

import app.compile.Language;

import java.util.Map;

public abstract class GithubServerConfig extends AbstractServerConfig {

    @Override
    public final String getRawBaseUrl(boolean debuggable) {
        // Debug builds read static resources from a separate location; this is used only when no
        // prefix key is stored.
        return debuggable ?
                "https://raw.data.example/debug/"
                : "https://raw.data.example/main/";
    }

    @Override
    public final String getSettingsUrl() {
        return "https://data.example/releases/download/settings/settings.json";
    }

    @Override
    public final String getApiDocListUrl() {
        // Replaces the static-prefix path with one fixed URL. Because both arguments are equal,
        // the stored "apiDocListUrl" key, read in release builds, is the only way to change the
        // result.
        return selectApiDocUrl(
                "https://data.example/releases/download/document_v1.0/api_doc_list.json",
                "https://data.example/releases/download/document_v1.0/api_doc_list.json"
        );
    }

    public final Map<Language, String> arm32CompilerUrls = MapsKt.mapOf(
            new Pair<>(Language.LANGUAGE_C,
                    "https://data.example/releases/download/compiler_v1.0/clang_compiler_file_info_arm32_google.json"),
            new Pair<>(Language.LANGUAGE_CPP,
                    "https://data.example/releases/download/compiler_v1.0/clang_compiler_file_info_arm32_google.json"),
            new Pair<>(Language.LANGUAGE_JAVA,
                    "https://data.example/releases/download/compiler_v1.0/java_compiler_file_info_google.json"),
            new Pair<>(Language.LANGUAGE_PYTHON,
                    "https://data.example/releases/download/compiler_v1.0/python_interpreter_file_info_arm32_google.json"));
    public final Map<Language, String> aarch64CompilerUrls = MapsKt.mapOf(
            new Pair<>(Language.LANGUAGE_C,
                    "https://data.example/releases/download/compiler_v1.0/clang_compiler_file_info_aarch64_google.json"),
            new Pair<>(Language.LANGUAGE_CPP,
                    "https://data.example/releases/download/compiler_v1.0/clang_compiler_file_info_aarch64_google.json"),
            new Pair<>(Language.LANGUAGE_JAVA,
                    "https://data.example/releases/download/compiler_v1.0/java_compiler_file_info_google.json"),
            new Pair<>(Language.LANGUAGE_PYTHON,
                    "https://data.example/releases/download/compiler_v1.0/python_interpreter_file_info_aarch64_google.json")
    );

    @Override
    public final String getArm32CompilerFileInfoUrl(Language language) {
        return arm32CompilerUrls.get(language);
    }

    @Override
    public final String getAarch64CompilerFileInfoUrl(Language language) {
        return aarch64CompilerUrls.get(language);
    }
}
