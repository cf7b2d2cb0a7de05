/*
 * A horizontal RecyclerView for CodeFileItem tabs. It adds a FileTabDivider decoration in each
 * constructor and accepts a FileTabAdapter of CodeFileItem through a typed setAdapter, which
 * null-checks the adapter before delegating to the base class.
 */
package com.prinovik.vide.view.code_editor.file_navigation;

import android.content.Context;
import android.util.AttributeSet;

import com.eldatia.basic.view.recyclerview.HorizontalLinearLayoutRecyclerView;

import kotlin.jvm.internal.Intrinsics;
import app.editor.ui.CodeFileItem;
import app.ralsatro.FileTabAdapter;
import app.ralsatro.FileTabDivider;

public final class CodeFileRecyclerView extends HorizontalLinearLayoutRecyclerView {

    public CodeFileRecyclerView(Context context) {
        super(context, null);
        Context context2 = getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "context");
        addItemDecoration(new FileTabDivider(context2));
    }

    public CodeFileRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        Context context2 = getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "context");
        addItemDecoration(new FileTabDivider(context2));
    }


    /**
     * This is an overload rather than an override, so the base setAdapter that takes any adapter
     * can still be called.
     */
    public final void setAdapter(FileTabAdapter<CodeFileItem> adapter) {
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        super.setAdapter(adapter);
    }
}
