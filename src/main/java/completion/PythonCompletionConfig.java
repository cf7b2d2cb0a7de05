/*
 * Describes Python syntax for the highlighter: keywords from PythonKeywords, # as the line-comment
 * start, no multi-line comment pairs, and triple-quoted strings added in front of the inherited
 * quote pairs.
 */
package completion;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

import app.highlight.BasicCodeHighlighter;
import app.highlight.HighlightStyle;

public final class PythonCompletionConfig extends BasicCodeHighlighter {

    @Override
    public final List<String> getKeywords() {
        return PythonKeywords.KEYWORDS;
    }

    @Override
    public final ArrayList getMultiLineCommentPairs() {
        // Empty because Python has no block-comment syntax.
        return new ArrayList<>();
    }

    @Override
    public final String getLineCommentStart() {
        return "#";
    }

    @Override
    public final ArrayList getStringQuotePairs() {
        ArrayList<Pair<String, String>> pairs = super.getStringQuotePairs();
        // Each insert goes to the front, so after both the order is ''', then """, then the
        // inherited pairs.
        pairs.add(0, new Pair<>("\"\"\"", "\"\"\""));
        pairs.add(0, new Pair<>("'''", "'''"));
        return pairs;
    }

    @Override
    public final boolean isWordChar(char ch) {
        return !Character.isLetterOrDigit(ch) && ch != '_';
    }

    @Override
    public final HighlightStyle createSettings() {
        return new CompletionSupport();
    }
}
