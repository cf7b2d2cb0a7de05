/*
 * Keeps a per-language cache of symbol panel lists for C, C++, Java and Python, filled from the
 * editor settings when the class loads. It watches each language's symbol panel content setting.
 * When one changes, the whole cache is rebuilt and the registered SymbolListCallbacks are
 * dispatched a SymbolListDispatcher carrying that language. Readers call getSymbolList2, which
 * returns the cached list or an empty one.
 */
package symbol.input;

import app.compile.Language;
import app.config.Logger;
import kotlin.jvm.internal.Intrinsics;
import editor.settings.CodeEditorSettings;
import keyvalue.SettingChangeListener;
import util.ListenerList;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 符号输入管理，观察各语言符号面板内容设置的变化，并分发符号列表结果.
 *
 */
public final class SymbolInputManager extends ListenerList<SymbolInputManager.SymbolListCallback> {
    /**
     * Static fields initialize in textual order before the static block. INSTANCE and the cache
     * therefore already exist when the block refreshes the lists and the listeners capture
     * INSTANCE.
     */
    public static final SymbolInputManager INSTANCE = new SymbolInputManager();

    /**
     * Shared by all callers. Its keys are the four supported languages, and each entry is
     * overwritten whenever the lists are refreshed.
     */
    public static final HashMap<Language, List<String>> symbolListCache = new HashMap<>();

    static {
        // The cache is filled before the change listeners are registered, so lookups made right
        // after class loading already see the stored lists.
        refreshSymbolLists();
        // Each setting key maps to exactly one language, and the four listeners differ only in key
        // and language. Adding a language needs a listener here and a matching line in
        // refreshSymbolLists.
        CodeEditorSettings.INSTANCE.registerSettingChangeListener2(
                "C_symbol_panel_content",
                new SettingChangeListener() {
                    @Override
                    public final void onSettingChanged(Object oldValue, Object newValue) {
                        Intrinsics.checkNotNullParameter(oldValue, "oldValue");
                        Intrinsics.checkNotNullParameter(newValue, "newValue");
                        onSymbolListChanged(INSTANCE, Language.LANGUAGE_C, oldValue, newValue);
                    }
                });
        CodeEditorSettings.INSTANCE.registerSettingChangeListener2(
                "C++_symbol_panel_content",
                new SettingChangeListener() {
                    @Override
                    public final void onSettingChanged(Object oldValue, Object newValue) {
                        Intrinsics.checkNotNullParameter(oldValue, "oldValue");
                        Intrinsics.checkNotNullParameter(newValue, "newValue");
                        onSymbolListChanged(INSTANCE, Language.LANGUAGE_CPP, oldValue, newValue);
                    }
                });
        CodeEditorSettings.INSTANCE.registerSettingChangeListener2(
                "Java_symbol_panel_content",
                new SettingChangeListener() {
                    @Override
                    public final void onSettingChanged(Object oldValue, Object newValue) {
                        Intrinsics.checkNotNullParameter(oldValue, "oldValue");
                        Intrinsics.checkNotNullParameter(newValue, "newValue");
                        onSymbolListChanged(INSTANCE, Language.LANGUAGE_JAVA, oldValue, newValue);
                    }
                });
        CodeEditorSettings.INSTANCE.registerSettingChangeListener2(
                "Python_symbol_panel_content",
                new SettingChangeListener() {
                    @Override
                    public final void onSettingChanged(Object oldValue, Object newValue) {
                        Intrinsics.checkNotNullParameter(oldValue, "oldValue");
                        Intrinsics.checkNotNullParameter(newValue, "newValue");
                        onSymbolListChanged(INSTANCE, Language.LANGUAGE_PYTHON, oldValue, newValue);
                    }
                });
    }

    public SymbolInputManager() {
        super(false);
    }

    /**
     * Rebuilds all four lists, not only the changed one, then notifies the listeners only for the
     * language whose setting changed. oldValue and newValue are only logged, never read.
     */
    public static final void onSymbolListChanged(SymbolInputManager manager, Language language, Object oldValue, Object newValue) {
        Logger.log(
                "SymbolInputManager",
                "onSymbolListChanged() called with: language = "
                        + language
                        + ", oldValue = "
                        + oldValue
                        + ", newValue = "
                        + newValue);
        refreshSymbolLists();
        manager.dispatch(new SymbolListDispatcher(language));
    }

    /**
     * A language without a cache entry yields an immutable empty list, never null.
     */
    public static List<String> getSymbolList2(Language supportLanguage) {
        Intrinsics.checkNotNullParameter(supportLanguage, "supportLanguage");
        List symbolList = (List<String>) symbolListCache.get(supportLanguage);
        if (symbolList == null) {
            symbolList = Collections.emptyList();
        }
        Logger.log("SymbolInputManager", "getSymbolList() called with: supportLanguage = " + supportLanguage + ", symbolList = " + symbolList);
        Intrinsics.checkNotNullExpressionValue(symbolList, "symbolList");
        return (List<String>) symbolList;
    }

    /**
     * Each call re-reads the settings for all four languages and overwrites their earlier entries.
     */
    public static void refreshSymbolLists() {
        symbolListCache.put(Language.LANGUAGE_C, CodeEditorSettings.INSTANCE.symbolsFor(Language.LANGUAGE_C));
        symbolListCache.put(Language.LANGUAGE_CPP, CodeEditorSettings.INSTANCE.symbolsFor(Language.LANGUAGE_CPP));
        symbolListCache.put(Language.LANGUAGE_JAVA, CodeEditorSettings.INSTANCE.symbolsFor(Language.LANGUAGE_JAVA));
        symbolListCache.put(Language.LANGUAGE_PYTHON, CodeEditorSettings.INSTANCE.symbolsFor(Language.LANGUAGE_PYTHON));
    }

    public interface SymbolListCallback extends ListenerList.Listener {
        void onSymbolListReady(Language language, List<String> list);
    }
}
