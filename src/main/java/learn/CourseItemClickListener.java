/*
 * Handles a tap on an item in the course list that LearnFragment shows. It opens the tapped course
 * with LearnFragment.showCourse, then removes the list fragment from LearnFragment's child
 * fragment manager. Both fragments are fixed at construction.
 */
package learn;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.adapter.ItemClickListener;
import app.course.CourseListFragment;

import kotlin.jvm.internal.Intrinsics;

import com.prinovik.vide.learn.course.BasicCourseModel;
import com.prinovik.vide.learn.course.CourseInfo;

import java.util.Objects;

public final class CourseItemClickListener implements ItemClickListener {
    public final LearnFragment fragment;
    public final CourseListFragment courseListFragment;

    public CourseItemClickListener(LearnFragment learnFragment, CourseListFragment courseListFragment) {
        this.fragment = learnFragment;
        this.courseListFragment = courseListFragment;
    }

    @Override
    public final void onItemClick(View view, int i, Object courseInfo) {
        LearnFragment learnFragment = this.fragment;
        CourseListFragment courseListFragment = this.courseListFragment;
        // The item data must be a CourseInfo; any other type throws ClassCastException before
        // anything is shown.
        BasicCourseModel course = (CourseInfo) courseInfo;
        int defaultIndex = LearnFragment.DEFAULT_COURSE_INDEX;
        Intrinsics.checkNotNullParameter(learnFragment, "this$0");
        Intrinsics.checkNotNullParameter(courseListFragment, "$courseListFragment");
        Intrinsics.checkNotNullParameter(view, "v");
        Intrinsics.checkNotNullParameter(course, "data");
        // showCourse commits its own replace transaction, so the new course is queued before the
        // list is removed in a second, separate transaction.
        learnFragment.showCourse(course.id);
        FragmentManager manager = learnFragment.getChildFragmentManager();
        // Throws NullPointerException if getChildFragmentManager() returns null.
        Objects.requireNonNull(manager);
        androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();
        transaction.remove(courseListFragment);
        transaction.commit();
    }
}
