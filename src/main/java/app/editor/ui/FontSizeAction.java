/*
 * Passes one stored text size to each CodesEditor.TextSizeListener.
 */
package app.editor.ui;

import com.prinovik.vide.view.code_editor.CodesEditor;

import util.ListenerList;

public final class FontSizeAction implements ListenerList.ListenerAction {
    public final float textSize;

    /**
     * The value stored and later delivered is the second argument, fontSize.
     */
    public FontSizeAction(float textSize, float fontSize) {
        this.textSize = fontSize;
    }

    @Override
    public final void call(ListenerList.Listener listener) {
        ((CodesEditor.TextSizeListener) listener).onTextSizeChanged(textSize);
    }
}
