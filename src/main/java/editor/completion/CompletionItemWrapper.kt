/*
 * Adapts a language-server CompletionItem to the editor's BasicCompleteItem, reading the name,
 * detail, return type and item type from the wrapped item. The final overrides keep subclasses
 * from changing these. Subclasses perform the insertion and can then call selectBetweenDelimiters
 * to select the text inside a bracket or quote pair of what was inserted.
 */
package editor.completion

import app.completion2.BasicCompleteItem
import app.completion2.CompleteItemType
import app.editor3.CodeEditorView2
import com.pelvimex.lspclient.bean.CompletionItem

abstract class CompletionItemWrapper(var lspCompleteItem: CompletionItem): BasicCompleteItem() {

    /**
     * The description is always empty; detail text is exposed only through getDetail and
     * getReturnType.
     */
    final override fun getDescription(): String =
        ""

    /**
     * Declared nullable but never returns null: a missing detail becomes an empty string, the same
     * value getReturnType gives.
     */
    final override fun getDetail(): String? =
        lspCompleteItem.detail ?: ""

    final override fun getName(): String {
        return lspCompleteItem.label.trim()
    }

    final override fun getReturnType(): String {
        return lspCompleteItem.detail ?: ""
    }

    // kind 为 LSP 的 CompletionItemKind 数值
    final override fun getItemType(): CompleteItemType {
        // A null kind or any unlisted value falls to TEXT, the same as kind 1. Kinds 7, 11, 13 and
        // 22 all map to CLASS.
        return when (lspCompleteItem.kind) {
            4 -> {
                CompleteItemType.CONSTRUCTION
            }

            1 -> {
                CompleteItemType.TEXT
            }

            5 -> {
                CompleteItemType.FIELD
            }

            2,
            3 -> {
                CompleteItemType.METHOD
            }

            6,
            12 -> {
                CompleteItemType.VARIABLE
            }

            7 -> {
                CompleteItemType.CLASS
            }

            8 -> {
                CompleteItemType.INTERFACE
            }

            11,
            13,
            22 -> {
                CompleteItemType.CLASS
            }

            14 -> {
                CompleteItemType.KEYWORD
            }

            15 -> {
                CompleteItemType.SNIPPET
            }

            else -> {
                CompleteItemType.TEXT
            }
        }
    }

    /**
     * Example: "foo(x)" inserted at span (10, 16) has '(' at 13, so the search for ')' starts at
     * 14 and finds 15. That selects 14..15, the "x". For "foo()" at (10, 15), the inner start 14
     * is not below ')' at 14, so nothing is selected and the result is false.
     */
    fun selectBetweenDelimiters(
        codeEditorView: CodeEditorView2,
        rangeCursor: Pair<Int, Int>,
        delimiters: Pair<Char, Char>
    ): Boolean {
        val itemType = getItemType()
        // Other item types never move the selection.
        if (itemType == CompleteItemType.METHOD || itemType == CompleteItemType.CONSTRUCTION || itemType == CompleteItemType.SNIPPET) {
            val editableText = codeEditorView.editableText
            if (editableText != null) {
                val lParenIndex = editableText.indexOf(delimiters.first, rangeCursor.first)
                if (lParenIndex > -1 && lParenIndex < rangeCursor.second) {
                    val lParenIndex = lParenIndex + 1
                    val indexOf = editableText.indexOf(delimiters.second, lParenIndex)
                    // The closing delimiter may sit at the span end, and the selection must be
                    // non-empty. For quotes, the search for the second '"' starts after the first
                    // one.
                    if (indexOf > -1 && indexOf <= rangeCursor.second && lParenIndex < indexOf) {
                        codeEditorView.setSelection(lParenIndex, indexOf)
                        return true
                    }
                }
            }
        }
        return false
    }
}
