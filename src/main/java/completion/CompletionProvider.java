/*
 * A Python code completer that wraps LSP completion items for the editor and looks up
 * documentation for a chosen item. Construction asks ApiDocLoader to fetch the Python docs.
 * createSymbolDoc turns the item's detail into a scope prefix and maps builtins scopes to object.
 * When nothing is found for a top-level or object symbol, it retries the lookup without a scope.
 */
package completion;

import com.pelvimex.lspclient.bean.CompletionItem;
import com.prinovik.vide.view.code_editor.code_completer.SymbolDocBean;

import apidocs.ApiDocLoader;
import app.compile.Language;
import app.completion2.BasicCodeCompleter;
import app.completion2.BasicCompleteItem;
import app.completion2.CompleteItem;
import kotlin.jvm.internal.Intrinsics;
import editor.completion.LspCompletionItem;

public final class CompletionProvider extends BasicCodeCompleter {

    public CompletionProvider() {
        ApiDocLoader.ApiDocLoaderHelper.fetchLanguage(Language.LANGUAGE_PYTHON);
    }

    @Override
    public final CompleteItem createCompletionItem(String editingWords, CompletionItem completionItem) {
        // No item is returned when the suggestion would insert exactly what is already typed; for
        // example, typed print with insert text print.
        if (Intrinsics.areEqual(completionItem.getInsertText(), editingWords)) {
            return null;
        }
        BasicCompleteItem completeItem = new LspCompletionItem(completionItem);
        // The typed words are stored on the item alongside the LSP data.
        completeItem.typedPrefix = editingWords;
        return completeItem;
    }

    @Override
    public final SymbolDocBean createSymbolDoc(String wordsAtCursor, CompleteItem completeItem) {
        String scope = completeItem.getDetail();
        if (scope == null) {
            scope = "";
        }
        // Both builtins and builtins.object are treated as object, so builtin members are searched
        // under object.
        if (Intrinsics.areEqual(scope, "builtins") || Intrinsics.areEqual(scope, "builtins.object")) {
            scope = "object";
        }
        // A non-empty scope becomes a dotted prefix; for example, detail str with word upper
        // searches under prefix str., while an empty detail uses no prefix.
        SymbolDocBean symbolDoc = ApiDocLoader.ApiDocLoaderHelper.findSymbolDoc(Language.LANGUAGE_PYTHON, wordsAtCursor, scope.isEmpty() ? "" : scope + ".");
        // Fall back to a lookup without scope for top-level and object members
        if (symbolDoc == null && (Intrinsics.areEqual(scope, "") || Intrinsics.areEqual(scope, "object"))) {
            symbolDoc = ApiDocLoader.ApiDocLoaderHelper.findSymbolDoc(Language.LANGUAGE_PYTHON, wordsAtCursor, "");
        }
        return symbolDoc;
    }

}
