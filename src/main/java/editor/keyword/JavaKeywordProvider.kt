/*
 * Offers Java keyword completions for the typed prefix, matched without regard to case. One shared
 * instance is exposed through the companion, since the constructor is private. The keyword list
 * also holds the literals true, false and null and the reserved words goto and const. Each match
 * is added as a KeywordItem with a trailing space, in the array's order.
 */
package editor.keyword

import app.completion3.KeywordItem
import expression.ExpressionChain
import lsp.range.TokenRangeProvider
import autocomplete.AutoCompleter
import com.sun.source.tree.CompilationUnitTree as ExprNode
import java.util.Locale

class JavaKeywordProvider private constructor() : AutoCompleter() {
    override fun complete(
        node: ExprNode,
        c: ExpressionChain,
        highlight: String?,
        result: ArrayList<TokenRangeProvider>
    ): Boolean {
        super.complete(node, c, highlight, result)
        // Null or empty input adds nothing and returns false.
        if (null == highlight || highlight.isEmpty()) {
            return false
        }
        // Locale.ROOT keeps lowercasing independent of the device language.
        var highlightLowCase = highlight.lowercase(Locale.ROOT)
        for (i in keywords.indices) {
            val key = keywords[i]
            val keyLowCase = key.lowercase(Locale.ROOT)
            // For example, "Im" becomes "im" and matches "import" and "implements", added as
            // "import " and "implements ".
            if (keyLowCase.startsWith(highlightLowCase)) {
                result.add(KeywordItem("$key "))
            }
        }
        // This returns true even when no keyword matched.
        return true
    }

    companion object {
        @JvmField
        val instance = JavaKeywordProvider()

        @JvmField
        val keywords = arrayOf(
            "import",
            "static",
            "package",
            "class",
            "interface",
            "enum",
            "abstract",
            "assert",
            "public",
            "protected",
            "private",
            "new",
            "return",
            "final",
            "null",
            "byte",
            "boolean",
            "char",
            "short",
            "int",
            "long",
            "float",
            "double",
            "true",
            "false",
            "break",
            "continue",
            "do",
            "while",
            "if",
            "else",
            "for",
            "instanceof",
            "switch",
            "case",
            "default",
            "try",
            "catch",
            "throw",
            "throws",
            "extends",
            "implements",
            "native",
            "volatile",
            "strictfp",
            "synchronized",
            "transient",
            "super",
            "this",
            "void",
            "goto",
            "const"
        )
    }
}
