/*
 * Describes Java to the highlighter: its keyword and symbol sets, its bracket pairs and its style
 * object. The keyword array also feeds JavaKeywords' completion words.
 */
package javacompletion;

import android.util.Pair;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import app.highlight.BasicCodeHighlighter;

import app.highlight.DefaultHighlightStyle;
import app.highlight.HighlightStyle;

public final class JavaLanguage extends BasicCodeHighlighter {

    public static final String[] KEYWORDS = {
            "import", "static", "package", "class", "interface",
            "enum", "abstract", "assert", "public", "protected",
            "private", "new", "return", "final", "null", "byte",
            "boolean", "char", "short", "int", "long",
            "float", "double", "true", "false", "break",
            "continue", "do", "while", "if", "else",
            "for", "instanceof", "switch", "case", "default",
            "try", "catch", "throw", "throws", "extends",
            "implements", "native", "volatile", "strictfp",
            "synchronized", "transient", "finally", "super",
            "this", "void", "goto", "const"
    };

    public static final Character[] SYMBOLS = {
        '(', ')', '{', '}', '<', '>', '?', ':', '\'', '"',
        '.', '[', ']', '-', '+', '*', '/', '%', '@', '!',
        '&', '|', '^', '\\'
    };

    @Override
    public final List<String> getKeywords() {
        // Arrays.asList gives a fixed-size view backed by the array, so writes through it change
        // KEYWORDS itself.
        return Arrays.asList(KEYWORDS);
    }

    @Override
    public final List<Pair<Character, Character>> getBracketPairs() {
        // The parent's pairs are copied into a new list before the brace pair is added, which
        // leaves the parent's own list unchanged.
        final LinkedList<Pair<Character, Character>> pairs = new LinkedList<>(super.getBracketPairs());
        pairs.add(new Pair<>('{', '}'));
        return pairs;
    }

    @Override
    public final List<Character> getSymbols() {
        return Arrays.asList(SYMBOLS);
    }

    @Override
    public final HighlightStyle createSettings() {
        return new JavaLanguageSpec();
    }

    /**
     * Adds no overrides, so Java text uses the default highlight style unchanged.
     */
    public static final class JavaLanguageSpec extends DefaultHighlightStyle {

    }
}
