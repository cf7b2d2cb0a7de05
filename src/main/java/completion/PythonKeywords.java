/*
 * Holds one fixed, shared list of the 35 Python keywords; the class itself is never instantiated.
 */
package completion;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The reserved words of Python 3, for highlighting and word completion.
 */
public final class PythonKeywords {

    /**
     * Listed in String natural order, capitalised words first, so Collections.binarySearch works
     * on it; any attempt to change the list throws UnsupportedOperationException.
     */
    public static final List<String> KEYWORDS = Collections.unmodifiableList(Arrays.asList(
            "False", "None", "True", "and", "as", "assert", "async", "await", "break", "class",
            "continue", "def", "del", "elif", "else", "except", "finally", "for", "from", "global",
            "if", "import", "in", "is", "lambda", "nonlocal", "not", "or", "pass", "raise",
            "return", "try", "while", "with", "yield"));

    private PythonKeywords() {
    }
}
