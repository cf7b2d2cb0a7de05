/*
 * Adapts the shared LSP-based completer to one C-family language, which a subclass picks through
 * createSymbolTable. The constructor calls createSymbolTable once, keeps the result and has its
 * API docs fetched; later doc lookups reuse that stored value. Items from the language server are
 * wrapped together with the prefix the user typed, and items of kinds 1 and 18 are dropped.
 * Besides the inherited triggers, "->" also opens completion. createSymbolTable runs inside this
 * constructor, before subclass fields are set, so an implementation must not depend on them.
 */
package app.completion;

import com.pelvimex.lspclient.bean.CompletionItem;
import com.prinovik.vide.view.code_editor.code_completer.SymbolDocBean;

import java.io.File;

import app.completion2.BasicCodeCompleter;
import app.completion2.BasicCompleteItem;
import app.completion2.CompleteItem;
import app.compile.Language;
import apidocs.ApiDocLoader.ApiDocLoaderHelper;
import apidocs.ApiDocLoader;
import editor.completion.LspCompletionItem;

abstract public class BaseCompleter extends BasicCodeCompleter {

    public final Language symbolTable;

    public BaseCompleter() {
        super();
        symbolTable = createSymbolTable();
        File docsDir = ApiDocLoader.docsDir;
        ApiDocLoaderHelper.fetchLanguage(symbolTable);
    }

    abstract public Language createSymbolTable();

    @Override
    public final CompleteItem createCompletionItem(String editingWords, CompletionItem completionItem) {
        BasicCompleteItem item = new LspCompletionItem(completionItem);
        item.typedPrefix = editingWords;
        return item;
    }

    @Override
    public final boolean isCompletionTriggerAt(int position, String content) {
        if(super.isCompletionTriggerAt(position, content)) return true;
        if(position > 1) {
            // The check on position above keeps both indices valid. For content "p->" at position
            // 3, the chars at 2 ('>') and 1 ('-') match, so this returns true.
            if(content.charAt(position - 1) == '>' && content.charAt(position - 2) == '-')
                return true;
        }
        return false;
    }

    @Override
    public final boolean acceptItem(CompletionItem completionItem) {
        if(completionItem == null) return false;
        int kind = completionItem.getKind();
        // items of kind 1 and 18 are left out
        return kind != 1 && kind != 18;
    }

    @Override
    public final SymbolDocBean createSymbolDoc(String symbolName, CompleteItem completeItem) {
        SymbolDocBean doc = ApiDocLoaderHelper.findSymbolDoc(symbolTable, symbolName, "");
        // If the own language has no doc, the other language is tried. A C table falls back to
        // C++, and any other table, such as C++, falls back to C.
        if(doc == null) {
            Language table = symbolTable;
            if(Language.LANGUAGE_C.equals(table)) {
                doc = ApiDocLoaderHelper.findSymbolDoc(Language.LANGUAGE_CPP, symbolName, "");
            } else {
                doc = ApiDocLoaderHelper.findSymbolDoc(Language.LANGUAGE_C, symbolName, "");
            }
        }
        return doc;
    }

    @Override
    public final boolean usesLspCompleter() {
        return true;
    }
}
