package com.prinovik.vide.view.code_editor.file_navigation;

import android.content.Context;
import android.util.AttributeSet;

import com.eldatia.basic.view.recyclerview.HorizontalLinearLayoutRecyclerView;

import c9.m_2;
import app.editor.ui.CodeFileItem;
import app.ralsatro.FileTabAdapter;
import app.ralsatro.FileTabDivider;

/**
 * Horizontal list of code file tabs. A FileTabDivider is built from the view's own context in both
 * constructors.
 */
public final class CodeFileRecyclerView extends HorizontalLinearLayoutRecyclerView {

    public CodeFileRecyclerView(Context context) {
        super(context, null);
        Context context2 = getContext();
        m_2.w("context", context2);
        addItemDecoration(new FileTabDivider(context2));
    }

    public CodeFileRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        m_2.x("context", context);
        Context context2 = getContext();
        m_2.w("context", context2);
        addItemDecoration(new FileTabDivider(context2));
    }


    /**
     * Accepts only a FileTabAdapter of CodeFileItem.
     */
    public final void setAdapter(FileTabAdapter<CodeFileItem> adapter) {
        m_2.x("adapter", adapter);
        super.setAdapter(adapter);
    }
}
