/*
 * An auto-complete field that offers its whole candidate list. TYPE_NULL input stops keyboard
 * typing, enoughToFilter always allows filtering, and performFiltering drops the passed text.
 */
package com.prinovik.vide.view.code_editor;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import kotlin.jvm.internal.Intrinsics;

/**
 * 不过滤的自动补全输入框, 总是显示全部候选项
 */
public final class NoFilterAutoCompleteTextView extends AppCompatAutoCompleteTextView {
    public NoFilterAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        setInputType(InputType.TYPE_NULL);
    }

    /** gave a threshold: 0 */
    @Override
    public final boolean enoughToFilter() {
        // Returning true for any text length means even an empty field can open the drop-down.
        return true;
    }

    /**
     * 忽略输入的文本, 用空串过滤以显示全部项
     */
    @Override
    public final void performFiltering(final CharSequence text, int keyCode) {
        super.performFiltering("", keyCode);
    }
}
