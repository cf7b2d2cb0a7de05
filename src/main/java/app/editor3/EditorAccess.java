/*
 * Interface for reading an editor's text, selection and cursor position and for moving the
 * selection, with nested listener, action and marker contracts. TextChangeListener and
 * ScaleListener extend ListenerList.Listener, so ListenerList actions such as ScaleAction can cast
 * to them and deliver events.
 */
package app.editor3;

import android.text.Editable;

import util.ListenerList;

public interface EditorAccess {

    Editable getEditable();
    int getTextLength();
    String getTextString();
    void setSelection(int offset);

    int getSelectionStart();
    int getSelectionEnd();
    int getCursorPosition();
    int getCurrentSelectLine();
    int getOffsetFromCurrentLineStart();

    interface TextChangeListener extends ListenerList.Listener {
        void onReplace(CharSequence oldText, CharSequence newText, int start, int end);
        void onBeforeTextChanged(CharSequence s, CharSequence newText, int start, int count);
        void afterTextChanged(Editable s);
        void onLineCountChanged(int delta);
    }

    interface ScaleListener extends ListenerList.Listener {
        void onScale(float horizontal, float vertical);
    }

    interface Action {
        void perform();
    }

    interface Marker {
    }
}
