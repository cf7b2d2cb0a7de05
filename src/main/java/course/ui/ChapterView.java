package course.ui;

import android.content.Context;
import android.view.ViewGroup;

import com.eldatia.basic.view.VerticalLinearLayout;
import com.prinovik.vide.learn.course.ChapterInfo;
import com.prinovik.vide.learn.course.view.SectionListView;

/**
 * One chapter of a module in the course overview: its sections as a horizontal row of cards.
 */
public final class ChapterView extends VerticalLinearLayout {
    public final SectionListView sectionListView;

    public ChapterView(Context context) {
        super(context);
        sectionListView = new SectionListView(context, null);
        addView(sectionListView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public final SectionListView getSectionListView() {
        return sectionListView;
    }

    /**
     * A null chapter leaves the row as it is.
     */
    public final void bind(ChapterInfo chapter) {
        if (chapter != null) {
            sectionListView.adapter.setItems(true, chapter.sections);
        }
    }
}
