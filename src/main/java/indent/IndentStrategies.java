package indent;

import android.text.Editable;

import java.util.HashMap;

import app.compile.Language;

/** The indent strategy of each language that has one. */
public final class IndentStrategies {

    /** One indent level, as the new-line indentation inserts it. */
    public static final String INDENT = "    ";

    /**
     * Brace languages: a closing brace typed as the first thing on an indented line moves one level
     * left, so it lines up with the line that opened the block.
     */
    public static final IndentStrategy BRACES = new IndentStrategy() {
        @Override
        public int computeCursor(Editable text, int cursor) {
            if (cursor <= 0 || cursor > text.length() || text.charAt(cursor - 1) != '}') {
                return cursor;
            }
            int lineStart = cursor - 1;
            while (lineStart > 0 && text.charAt(lineStart - 1) != '\n') {
                lineStart--;
            }
            int indentLength = cursor - 1 - lineStart;
            if (indentLength < INDENT.length()
                    || !text.subSequence(cursor - 1 - INDENT.length(), cursor - 1).toString().equals(INDENT)
                    || text.subSequence(lineStart, cursor - 1).toString().trim().length() != 0) {
                return cursor;
            }
            text.delete(cursor - 1 - INDENT.length(), cursor - 1);
            return cursor - INDENT.length();
        }
    };

    public static final HashMap<Language, IndentStrategy> STRATEGIES = new HashMap<>();

    static {
        STRATEGIES.put(Language.LANGUAGE_C, BRACES);
        STRATEGIES.put(Language.LANGUAGE_CPP, BRACES);
        STRATEGIES.put(Language.LANGUAGE_JAVA, BRACES);
    }

    private IndentStrategies() {
    }
}
