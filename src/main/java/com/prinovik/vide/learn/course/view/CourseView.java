/*
 * Lays out the course progress header above a vertical list of modules, each rendered as a
 * ModuleView by the nested adapter. The adapter is created with the view and attached in the
 * constructor, so callers supply module data through the public adapter field. A scroll listener
 * is given this view so it can react as the list moves.
 */
package com.prinovik.vide.learn.course.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.prinovik.pycoding.R;
import com.prinovik.vide.learn.course.ModuleInfo;
import com.eldatia.basic.view.VerticalLinearLayout;
import com.eldatia.basic.view.recyclerview.VerticalLinearLayoutRecyclerView;

import app.adapter.SimpleRecyclerAdapter;
import app.adapter.ViewBinder;

import course.ui.CourseScrollListener;
import course.ui.ModuleView;

public final class CourseView extends VerticalLinearLayout {

    public final CourseProgressView progressView;

    public final ModuleAdapter adapter = new ModuleAdapter();

    public CourseView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflation must come first so the progress view and the module list can be found by id.
        inflate(getContext(), R.layout.view_course, this);

        View childView = findViewById(R.id.course_progress_view);
        progressView = (CourseProgressView) childView;

        childView = findViewById(R.id.course_module_list_view);
        VerticalLinearLayoutRecyclerView modulesListView = (VerticalLinearLayoutRecyclerView) childView;
        modulesListView.setAdapter(adapter);
        // Turning off clipping lets list items draw into the list's padding while scrolling.
        modulesListView.setClipToPadding(false);
        modulesListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        modulesListView.addOnScrollListener(new CourseScrollListener(this));

    }

    public final static class ModuleAdapter extends SimpleRecyclerAdapter<ModuleInfo> {
        @Override
        public final ViewBinder createViewHolder(int i, RecyclerView parent) {
            Context context = parent.getContext();
            ModuleView moduleView =
                    new ModuleView(context);
            // The values -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each module fills the row
            // width and sizes its own height.
            moduleView.setLayoutParams(
                    new LinearLayout.LayoutParams(-1, -2)
            );

            return moduleView;
        }
    }

}
