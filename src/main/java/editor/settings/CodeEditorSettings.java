/*
 * Key-value settings store under the prefix CodeEditorSettings that keeps one space-separated
 * symbol panel string per language; setSymbols stores the raw string and symbolsFor splits it back
 * into symbols.
 */
package editor.settings;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

import kotlin.text.StringsKt;

import app.compile.Language;
import keyvalue.BasicKeyValue;

public final class CodeEditorSettings extends BasicKeyValue
{
    public static final CodeEditorSettings INSTANCE;
    
    static {
        INSTANCE = new CodeEditorSettings();
    }
    
    public CodeEditorSettings() {
        super();
    }

    @Override
    public final String getPrefix() {
        return "CodeEditorSettings";
    }

    /**
     * Maps a language to its storage key; null or any language other than C++, Java or Python
     * falls back to the C key.
     */
    public static String symbolPanelContent(final Language language) {
        return Intrinsics.areEqual(language, (Object)Language.LANGUAGE_CPP) ? "C++_symbol_panel_content" : (Intrinsics.areEqual(language, (Object)Language.LANGUAGE_JAVA) ? "Java_symbol_panel_content" : (Intrinsics.areEqual(language, (Object)Language.LANGUAGE_PYTHON) ? "Python_symbol_panel_content" : "C_symbol_panel_content"));
    }

    public final ArrayList symbolsFor(final Language language) {
        // A stored value of "{ }  ;" splits on single spaces into "{", "}", "" and ";", and the
        // loop below drops the empty part.
        final Iterable parts = StringsKt.split((CharSequence)getStringValue2(symbolPanelContent(language)), new char[] { ' ' }, false, 0);
        final ArrayList list = new ArrayList();
        // keep only the non-empty symbols
        for (Object part : parts) {
            if (((String) part).length() > 0) {
                list.add(part);
            }
        }
        return list;
    }

    public final void setSymbols(final Language language, final String stringValue) {
        setStringValue(symbolPanelContent(language), stringValue);
    }
}
