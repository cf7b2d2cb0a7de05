/*
 * EditText that remembers its last selection and reports only real changes. onSelectionChanged
 * compares the new range with the stored one, calls the onSelectionMoved hook and then the
 * SelectionListener, and only after that stores the new range.
 */
package com.eldatia.basic.view;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import editor.SelectionListener;

@SuppressWarnings("unused")
public class BasicEditText extends AppCompatEditText {

    /**
     * -1 means no selection has been seen yet, so the first reported range counts as a change.
     */
    public int selectionStart = -1;
    public int selectionEnd = -1;

    public SelectionListener selectionListener;

    public BasicEditText(Context context) {
        super(context, null);
    }

    public BasicEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BasicEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, android.R.attr.editTextStyle);
    }

    /**
     * Called before the fields are updated, so an override still reads the previous range from
     * selectionStart and selectionEnd.
     */
    public void onSelectionMoved(int oldSelEnd, final int newStart, final int newEnd) {
        //subclass can override
    }

    public String getTextString() {
        Editable text = getText();
        // getText can be null, so an empty string is returned instead.
        return text == null ? "" : text.toString();
    }

    @Override public final void onSelectionChanged(int newStart, int newEnd) {
        super.onSelectionChanged(newStart, newEnd);
        if (selectionStart != newStart || selectionEnd != newEnd) {
                onSelectionMoved(selectionEnd, newStart, newEnd);
            SelectionListener selectionListener = this.selectionListener;
            if (selectionListener != null) {
                selectionListener.onSelectionChanged(newStart, newEnd);
            }
        }
        selectionStart = newStart;
        selectionEnd = newEnd;
    }

    public void setOnSelectionChangeListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }
}
