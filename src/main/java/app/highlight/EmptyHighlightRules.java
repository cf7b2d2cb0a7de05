/*
 * Supplies a highlighter rule set with no keywords, bracket pairs or symbols: each override
 * returns the shared immutable empty list, after a Kotlin runtime null check that such a list
 * always passes.
 */
package app.highlight;

import android.util.Pair;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collections;
import java.util.List;

public final class EmptyHighlightRules extends BasicCodeHighlighter {

    @Override
    public List<String> getKeywords() {
        // Collections.emptyList is immutable, so a caller that tries to add to the returned list
        // gets UnsupportedOperationException.
        List<String> emptyList = Collections.emptyList();
        Intrinsics.checkNotNullExpressionValue(emptyList, "emptyList()");
        return emptyList;
    }

    @Override
    public List<Pair<Character, Character>> getBracketPairs() {
        List<Pair<Character, Character>> emptyList = Collections.emptyList();
        Intrinsics.checkNotNullExpressionValue(emptyList, "emptyList()");
        return emptyList;
    }

    @Override
    public List<Character> getSymbols() {
        List<Character> emptyList = Collections.emptyList();
        Intrinsics.checkNotNullExpressionValue(emptyList, "emptyList()");
        return emptyList;
    }
}
