/*
 * Process-wide static registries: one completer per language, word caches keyed by string, and
 * word providers per language.
 */
package app.completion2;

import java.util.HashMap;

import app.compile.Language;

public final class CompleterCache {
    /**
     * 代码补全器缓存
     * 一个语言只会有一个缓存
     */
    public static final HashMap<Language, CodeCompleter> completers = new HashMap<>();

    /**
     * 文字缓存
     */
    public static final HashMap<String, WordCache> wordCaches = new HashMap<>();

    /**
     * 文字缓存提供者
     */
    public static final HashMap<Language, WordProvider> wordProviders = new HashMap<>(4);

}
