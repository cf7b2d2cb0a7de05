package app.editor.ui;

import java.util.List;

import common.KotlinSupport;
import symbols.LanguageSymbolsKt;
import text.StringUtils;
import util.Constants;

public final class FileNameValidator {
    public static final List<String> illegalStrings = LanguageSymbolsKt.listOf(new String[]{Constants.PATH_SEPARATOR, "/", "'", "\"", "\\", ".", "*", " "});

    /**
     * A name is valid only if it contains none of the illegal strings, so dots, spaces, quotes and
     * slashes are all rejected.
     */
    public static final boolean isValidFileName(String name) {
        for (String illegalString : illegalStrings) {
            KotlinSupport.checkNotNullExpressionValue("illegalString", illegalString);
            if (StringUtils.contains(name, illegalString)) {
                return false;
            }
        }
        return true;
    }
}
