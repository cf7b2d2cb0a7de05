/*
 * Applies a language-server completion to the code editor. attachEditor gathers the item's main
 * text edit and any additional edits, sorts them when there are several, and writes each through
 * insertTextAt. insertTextAt turns line and character positions into editor offsets, replaces that
 * range, and returns the inserted span. For the main edit, the cursor then goes to the end of the
 * insertion, and the selection moves inside the first angle-bracket, parenthesis or quote pair
 * found in it.
 */
package editor.completion

import app.editor3.CodeEditorView2
import com.pelvimex.lspclient.bean.Range
import com.pelvimex.lspclient.bean.TextEdit
import com.pelvimex.lspclient.bean.CompletionItem
import java.util.LinkedList

class LspCompletionItem(lspCompleteItem: CompletionItem) : CompletionItemWrapper(lspCompleteItem) {

    /**
     * Drops one leading bullet character from the inherited signature; null stays null.
     */
    override fun getSignature(): String?
        {
            return super.getSignature()?.let {
                if (it.startsWith("•")) {
                    it.substring(1)
                } else {
                    it
                }
            }
        }

    override fun attachEditor(codeEditorView: CodeEditorView2) {
        var range: Range

        // The lambda is invoked at once and always returns a list, possibly empty, with the main
        // edit ahead of the additional ones.
        val textEdits: List<TextEdit>? = {
            val list: MutableList<TextEdit> = LinkedList()
            if (lspCompleteItem.textEdit != null) {
                list.add(lspCompleteItem.textEdit)
            }
            if (!lspCompleteItem.additionalTextEdits.isNullOrEmpty()) {
                list.addAll(lspCompleteItem.additionalTextEdits!!)
            }
            list
        }()

        if (textEdits.isNullOrEmpty()) {
            return
        }

        val textEditsSorted = if(textEdits.size > 1) textEdits!!.sortedWith(TextEditComparator()) else textEdits

        // The main edit is recognised by equality with the item's textEdit, wherever sorting
        // placed it.
        for (item in textEditsSorted) {
            if (item == lspCompleteItem.textEdit) {
                range = item.range
                // Only kind 1, which getItemType maps to TEXT, inserts the edit's newText; every
                // other kind replaces the range with the trimmed label. Kind 14, mapped to
                // KEYWORD, gets a trailing space.
                val actualText = if (lspCompleteItem.kind == 1) {
                    item.newText
                } else {
                    lspCompleteItem.label.trim()
                }
                insertTextAt(
                    codeEditorView,
                    range,
                    if (lspCompleteItem.kind == 14) "$actualText " else actualText!!
                ).let { rangeCursor ->
                    if (rangeCursor.first >= 0 && rangeCursor.second >= 0) {
                        codeEditorView.setSelection(rangeCursor.second)
                        // Angle brackets are tried first, then parentheses; quotes are tried only
                        // when neither of those selects anything.
                        if (
                            !selectBetweenDelimiters(codeEditorView, rangeCursor, Pair('<', '>')) &&
                            !selectBetweenDelimiters(codeEditorView, rangeCursor, Pair('(', ')'))
                        ) {
                            selectBetweenDelimiters(codeEditorView, rangeCursor, Pair('"', '"'))
                        }
                    } else {
                        // If the main edit cannot be placed, any edits after it in sorted order
                        // are not applied.
                        return
                    }
                }
            } else {
                range = item.range
                // Additional edits ignore the returned span and leave the selection unchanged.
                insertTextAt(
                    codeEditorView,
                    range,
                    if (lspCompleteItem.kind == 14) "${item.newText} " else item.newText
                )
            }
        }
    }

    /**
     * Example: a range mapping to offsets 20..23 with text "•print" becomes "print", replaces
     * characters 20 to 23, and returns (20, 25). A negative start or an end before the start
     * leaves the text alone and returns (-1, -1).
     */
    fun insertTextAt(codeEditorView: CodeEditorView2, range: Range, text: String): Pair<Int, Int> {
        val newText = text.let {
            if (it.startsWith("•")) {
                it.substring(1)
            } else {
                it
            }
        }
        val completionStartIndex = codeEditorView.getOffsetInLine(
            range.start.line,
            range.start.character
        )
        val completionEndIndex =
            codeEditorView.getOffsetInLine(range.end.line, range.end.character)
        if (completionStartIndex <= completionEndIndex && completionStartIndex >= 0) {
            codeEditorView.replaceText(
                newText,
                completionStartIndex,
                completionEndIndex
            )
            return Pair(completionStartIndex, completionStartIndex + newText.length)
        }
        return Pair(-1, -1)
    }

}
