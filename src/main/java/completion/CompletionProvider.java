package completion;

import com.pelvimex.lspclient.bean.CompletionItem;
import com.prinovik.vide.view.code_editor.code_completer.SymbolDocBean;

import apidocs.ApiDocLoader;
import app.compile.Language;
import app.completion2.BasicCodeCompleter;
import app.completion2.BasicCompleteItem;
import app.completion2.CompleteItem;
import core.CommonUtils;
import editor.completion.LspCompleteItem;

/**
 * Python completion and symbol docs, built on LSP completion items.
 */
public final class CompletionProvider extends BasicCodeCompleter {

    /**
     * Python API docs are loaded up front so the symbol lookups below can find them.
     */
    public CompletionProvider() {
        ApiDocLoader.CacheRegistry.load(Language.LANGUAGE_PYTHON);
    }

    @Override
    public final CompleteItem createCompletionItem(String editingWords, CompletionItem completionItem) {
        if (CommonUtils.isEqual(completionItem.getInsertText(), editingWords)) {
            return null;
        }
        BasicCompleteItem completeItem = new LspCompleteItem(completionItem);
        completeItem.typedPrefix = editingWords;
        return completeItem;
    }

    @Override
    public final SymbolDocBean createSymbolDoc(String wordsAtCursor, CompleteItem completeItem) {
        String scope = completeItem.getDetail();
        if (scope == null) {
            scope = "";
        }
        if (CommonUtils.isEqual(scope, "builtins") || CommonUtils.isEqual(scope, "builtins.object")) {
            scope = "object";
        }
        SymbolDocBean symbolDoc = CommonUtils.findSymbolDoc(Language.LANGUAGE_PYTHON, wordsAtCursor, CommonUtils.appendSuffix(scope, "."));
        // Fall back to a lookup without scope for top-level and object members
        if (symbolDoc == null && (CommonUtils.isEqual(scope, "") || CommonUtils.isEqual(scope, "object"))) {
            symbolDoc = CommonUtils.findSymbolDoc(Language.LANGUAGE_PYTHON, wordsAtCursor, "");
        }
        return symbolDoc;
    }

}
