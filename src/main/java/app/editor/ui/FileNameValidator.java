/*
 * Rejects file names that contain any listed separator, quote, backslash, dot, asterisk or space.
 */
package app.editor.ui;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import util.Constants;

public final class FileNameValidator {
    public static final List<String> illegalStrings = CollectionsKt.listOf(new String[]{Constants.PATH_SEPARATOR, "/", "'", "\"", "\\", ".", "*", " "});

    /**
     * Checks each illegal string with contains; e.g. "main" passes, while "main.py" fails on the
     * dot.
     */
    public static final boolean isValidFileName(String name) {
        for (String illegalString : illegalStrings) {
            Intrinsics.checkNotNullExpressionValue(illegalString, "illegalString");
            if (name.contains(illegalString)) {
                return false;
            }
        }
        return true;
    }
}
