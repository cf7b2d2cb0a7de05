/*
 * Displays one chapter's sections as a horizontal list of SingleSectionView cards, spaced by a
 * divider decoration. Tapping a card opens the section's content screen, identified by course and
 * section ids. The adapter is a public field, so sections are supplied through it; the click
 * listener is attached to the adapter before the adapter is set on the list.
 */
package com.prinovik.vide.learn.course.view;

import android.content.Context;
import android.content.Intent;

import app.adapter.ItemClickListener;
import com.prinovik.vide.learn.course.show.CourseSectionContentShowActivity;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prinovik.vide.learn.course.SectionInfo;
import com.eldatia.basic.view.recyclerview.HorizontalLinearLayoutRecyclerView;

import app.adapter.SimpleRecyclerAdapter;
import app.adapter.ViewBinder;
import app.decoration.DividerDecoration;
import app.ui2.DisplayUtils;

public final class SectionListView extends HorizontalLinearLayoutRecyclerView {

    public final SectionAdapter adapter = new SectionAdapter();

    public SectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        adapter.itemClickListener = new SectionClickListener();

        setAdapter(adapter);

        setOverScrollMode(View.OVER_SCROLL_NEVER);

        Context context2 = getContext();

        int defaultOffset = 0;
        int offset = DisplayUtils.dpSize10;
        // The gap between cards comes from DisplayUtils.dpSize10; the other two arguments are
        // passed as zero.
        addItemDecoration(new DividerDecoration(context2, 0, offset, defaultOffset));

    }

    public static final int defaultOffset = 0;

    /** A tapped section opens its content. */
    public static final class SectionClickListener implements ItemClickListener<SectionInfo> {

        @Override
        public final void onItemClick(View child, int position, SectionInfo section) {
            Context context = child.getContext();
            // Both ids travel as extras under the keys course_id and course_section_id; the
            // started screen receives nothing else from this click.
            Intent intent = new Intent(context, CourseSectionContentShowActivity.class);
            intent.putExtra("course_id", section.courseId);
            intent.putExtra("course_section_id", section.id);
            context.startActivity(intent);
        }
    }

    public final static class SectionAdapter extends SimpleRecyclerAdapter<SectionInfo> {
        @Override
        public final ViewBinder createViewHolder(
                int i,
                RecyclerView recyclerView
        ) {
            // Each view type gets the same SingleSectionView card.
            Object heightByTypeRef = SingleSectionView.heightByType;
            Context context = recyclerView.getContext();
            return new SingleSectionView(context);
        }


    }

}
