/*
 * Offers the java.lang annotations as keyword items after an at sign, matching only the text past
 * the last "@" in the prefix; the unit and expression chain are not consulted.
 */
package editor.keyword;

import com.sun.source.tree.CompilationUnitTree;
import com.sun.tools.javac.tree.JCTree.JCCompilationUnit;

import java.util.ArrayList;

import app.completion3.KeywordItem;
import autocomplete.AutoCompleter;
import expression.ExpressionChain;
import lsp.range.TokenRangeProvider;

/**
 * Completes an annotation name after "@" with the annotations of java.lang.
 */
public final class BitmapLoader extends AutoCompleter {

    public static final String[] ANNOTATIONS = {
            "Override", "Deprecated", "SuppressWarnings", "FunctionalInterface", "SafeVarargs"
    };

    @Override
    public boolean complete(CompilationUnitTree unit, ExpressionChain chain, String prefix, ArrayList<TokenRangeProvider> result) {
        // lastIndexOf means that in "a@b@Ov" only "Ov" is matched; a prefix with no "@" declines
        // at once.
        int at = prefix.lastIndexOf('@');
        if (at < 0) {
            return false;
        }
        String name = prefix.substring(at + 1);
        boolean added = false;
        // Matching is case-sensitive and keeps array order: "S" gives @SuppressWarnings then
        // @SafeVarargs, and an empty name after "@" gives all five.
        for (String annotation : ANNOTATIONS) {
            if (annotation.startsWith(name)) {
                result.add(new KeywordItem("@" + annotation));
                added = true;
            }
        }
        // True only when at least one annotation was added.
        return added;
    }
}
