/*
 * Base completion item that stores the typed prefix and the attached documentation, and inserts
 * its text by replacing that prefix before the caret. getSignature strips a trailing parameter
 * list from the name, giving the bare name that BasicCodeCompleter passes to createSymbolDoc.
 */
package app.completion2;

import android.text.Editable;

import app.editor3.CodeEditorView2;
import com.prinovik.vide.view.code_editor.code_completer.SymbolDocBean;

import app.config.Logger;

// 文件路径 app/completion2/BasicCompleteItem.java
public  abstract class BasicCompleteItem implements CompleteItem {
   /**
    * Empty by default, in which case insertion adds text at the caret without replacing anything.
    */
   public String typedPrefix = "";
   public SymbolDocBean symbolDoc;

   @Override
    public String getDetail() {
        return getReturnType();
    }

    @Override
    public final SymbolDocBean getDocBean() {
        return this.symbolDoc;
    }

    @Override
    public void attachEditor(CodeEditorView2 editorView) {
        insertImpl(editorView, getName());
    }

    @Override
    public final void attachDocBean(SymbolDocBean bean) {
        this.symbolDoc = bean;
    }


    @Override
    public String getSignature() {
        String name = getName();
        if (name == null) {
            return null;
        }
        // "max(int a)" is cut at the last '(' to give "max"; a name without '(' is returned whole.
        int i = name.lastIndexOf('(');
        if (i < 0) {
            return name;
        }
        return name.substring(0, i);
    }

    public String transformInsertText(String text) {
        return text;
    }




    public final void insertImpl(CodeEditorView2 editorView, String text) {
        try {
            // Replaces the prefix-length span that ends at the caret with the transformed text and
            // puts the caret after it: prefix "pri", caret 10 and text "println" replace 7..10 and
            // set the caret to 14.
            final int prefixLen = typedPrefix.length();
            int end = editorView.getCursorPosition();
            int start = end - prefixLen;
            Editable editable = editorView.getEditableText();
            if (editable != null) {
                text = this.transformInsertText(text);
                editable.replace(start, end, text);
                int newCursorPosition = start + text.length();
                editorView.setSelection(newCursorPosition);
            }
        } catch (Exception e) {
            Logger.e("BasicCompleteItem", "insertImpl", e);
        }
    }

}
