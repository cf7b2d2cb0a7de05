/*
 * Contract for a per-language code completer. startCompletion takes the project, the text, the
 * word and its offsets, and reports entries through the menu callback. Other methods update the
 * current word, react to changed code, and add word caches and providers as extra symbol sources.
 */
package app.completion2;

import app.editor3.CodeEditorView2;
import com.prinovik.vide.view.code_editor.CodesEditor;
import app.editor4.Project;

/***
 * 代码补全器
 */
public interface CodeCompleter {

    void setCurrentWord(String currentWord);

    void showCompletions(int start, int end, CodesEditor.CodeMenuCallback callback);

    void onCodesChanged(String codes);

    /**
     * 根据偏移量来得到补全项
     */
    int startCompletion(
            Project project,
            String text,
            CodeEditorView2 editorView,
            String word,
            int startOffset,
            int endOffset,
            int cursorOffset,
            long timestamp,
            CodesEditor.CodeMenuCallback callback
    );

    /**
     * 缓存符号
     */
    void addSymbolSource(WordCache wordCache);

    void addWordProvider(WordProvider provider);
}
