package com.prinovik.vide.learn.course.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prinovik.vide.learn.course.SectionInfo;
import com.eldatia.basic.view.recyclerview.HorizontalLinearLayoutRecyclerView;

import app.adapter.SimpleRecyclerAdapter;
import app.adapter.ViewBinder;
import app.decoration.DividerDecoration;
import app.ui2.DisplayUtils;

/**
 * Horizontal, non-overscrolling row of section cards.
 */
public final class SectionListView extends HorizontalLinearLayoutRecyclerView {

    public final SectionAdapter adapter = new SectionAdapter();

    public SectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        adapter.itemClickListener = new androidx.activity.b_2();

        setAdapter(adapter);

        setOverScrollMode(View.OVER_SCROLL_NEVER);

        Context context2 = getContext();

        int defaultOffset = 0;
        int offset = DisplayUtils.dpSize10;
        // The DividerDecoration gets a 10dp offset, with 0 for the other offset arguments.
        g(new DividerDecoration(context2, 0, offset, defaultOffset));

    }

    public static final int defaultOffset = 0;

    public final static class SectionAdapter extends SimpleRecyclerAdapter<SectionInfo> {
        @Override
        public final ViewBinder createViewHolder(
                int i,
                RecyclerView recyclerView
        ) {
            Object heightByTypeRef = SingleSectionView.heightByType;
            Context context = recyclerView.getContext();
            return new SingleSectionView(context);
        }


    }

}
