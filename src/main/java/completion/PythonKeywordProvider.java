/*
 * A word source for Python completion that returns the shared PythonKeywords list through a single
 * INSTANCE.
 */
package completion;

import java.util.List;

import app.completion2.BasicWordProvider;

public final class PythonKeywordProvider extends BasicWordProvider {

    /**
     * A single shared provider instance.
     */
    public static final PythonKeywordProvider INSTANCE = new PythonKeywordProvider();

    @Override
    public final List<String> getAllWords() {
        new PythonCompletionConfig();
        return PythonKeywords.KEYWORDS;
    }
}
