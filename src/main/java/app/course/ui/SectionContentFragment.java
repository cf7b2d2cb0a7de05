/*
 * Page fragment for non-problem content pages. It uses the base list and adds a finish button from
 * its own layout. Pressing the button reports this page's section id and index to the navigation
 * listener set by the pager adapter.
 */
package app.course.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prinovik.pycoding.R;
import com.prinovik.vide.learn.course.show.SectionPageFinishView;
import com.eldatia.basic.view.recyclerview.VerticalLinearLayoutWidthMatchParentRV;

public final class SectionContentFragment extends BaseSectionFragment {
    public VerticalLinearLayoutWidthMatchParentRV recyclerView;

    @Nullable
    @Override
    public View createContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_course_section_content, container, false);
        // Assigned here so that getRecyclerView returns it once onViewCreated attaches the
        // adapter.
        recyclerView = contentView.findViewById(R.id.course_section_content_recyclerview);
        SectionPageFinishView v = contentView.findViewById(R.id.course_section_page_finish_view);
        v.setOperateBtnClickListener(new SectionPageFinishView.OperateBtnClickListener() {
            @Override
            public void onClick(@NonNull View btn) {
                // The listener is read at click time; a fragment without a listener ignores the
                // click.
                SectionNavigationListener callback = navigationListener;
                if (null != callback) {
                    callback.onNavigate(localSectionId, pageContentIndex);
                }
            }
        });
        v.setFinishBtnText(c9.m_2.getString(R.string.course_section_page_finish_text));
        return contentView;
    }

    @Override
    public VerticalLinearLayoutWidthMatchParentRV getRecyclerView() {
        return recyclerView;
    }
}
