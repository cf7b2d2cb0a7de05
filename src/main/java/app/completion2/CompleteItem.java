/*
 * A completion entry: its kind, name, return type, description, detail and signature for display,
 * plus an attachable documentation bean and editor.
 */
package app.completion2;

import app.editor3.CodeEditorView2;
import com.prinovik.vide.view.code_editor.code_completer.SymbolDocBean;

/**
 * 代码补全项
 */
public interface CompleteItem {

    void attachEditor(CodeEditorView2 codeEditorView);
    CompleteItemType getItemType();
    SymbolDocBean getDocBean();

    void attachDocBean(SymbolDocBean symbolDocBean);

    String getName();
    String getReturnType();
    String getDescription();
    String getDetail();
    String getSignature();

}
