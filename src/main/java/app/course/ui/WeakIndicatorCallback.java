/*
 * Refresh listener for the page indicator of a section. It keeps the Section strongly but holds
 * the indicator only through a WeakReference. This listener therefore does not keep the view
 * alive, and get() returns null once the view is collected.
 */
package app.course.ui;

import com.prinovik.vide.learn.course.show.CourseContentPageIndicatorView;

import app.course.RefreshListener;
import app.course.section.Section;

import java.lang.ref.WeakReference;

public final class WeakIndicatorCallback implements RefreshListener {
    public final Section sectionContent;
    public final WeakReference<CourseContentPageIndicatorView> indicatorRef;

    public WeakIndicatorCallback(Section sectionContent, CourseContentPageIndicatorView indicator) {
        this.sectionContent = sectionContent;
        this.indicatorRef = new WeakReference<>(indicator);
    }

    @Override
    public void onRefresh() {
        CourseContentPageIndicatorView view = indicatorRef.get();
    }
}
