/*
 * Fills a container with either a course or a course picker. When the view is created, it reads
 * the last learned course id from CourseManager's MMKV store. If an id is found, showCourse opens
 * that course. If not, a CourseListFragment is shown, and its item taps go through
 * CourseItemClickListener back into showCourse. showCourse puts a new CourseFragment, carrying the
 * course id, in place of whatever the container holds. createContentView supplies the
 * fragment_learn layout.
 */
package learn;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import app.course.CourseFragment;
import app.course.CourseListFragment;
import app.course.CourseManager;
import app.titlebar.BasicFragment;

import c9.m_2;
import kotlin.jvm.internal.Intrinsics;

import com.prinovik.pycoding.R;
import com.tencent.mmkv.MMKV;

import java.util.Objects;

public final class LearnFragment extends BasicFragment {
    public static final int DEFAULT_COURSE_INDEX = 0;
    /**
     * Points to the CourseFragment most recently created by showCourse; it stays unset until
     * showCourse first runs.
     */
    public CourseFragment courseViewFragment;

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        // The course store is opened here when nothing opened it yet (as CourseInitTask does), so
        // the last course comes back after a restart. Without a courses directory or without
        // "last_learn_course_id" the list is shown so a course can be picked.
        MMKV mmkv = CourseManager.kvStore != null || !m_2.hasCoursesDir() ? CourseManager.kvStore
                : (CourseManager.kvStore = MMKV.mmkvWithID("CourseManager", m_2.coursesDir.getAbsolutePath()));
        // -1 marks "no course to resume"; it covers both a store that was never opened and a store
        // without the key.
        int lastLearnedCourseId;
        if (mmkv == null) {
            lastLearnedCourseId = -1;
        } else {
            lastLearnedCourseId = mmkv.getInt("last_learn_course_id", -1);
        }
        if (lastLearnedCourseId == -1) {
            final CourseListFragment courseListFragment = new CourseListFragment();
            Bundle arguments = courseListFragment.getArguments();
            if (arguments == null) {
                arguments = new Bundle();
            }
            // The list is told not to show its quit view, since here it is the only content of the
            // learn screen.
            arguments.putBoolean("need_quit_view", false);
            courseListFragment.setArguments(arguments);
            // The click listener is attached before the transaction, so taps on the list reach
            // showCourse and then remove this exact list instance.
            courseListFragment.adapter.itemClickListener = new CourseItemClickListener(this, courseListFragment);
            FragmentManager manager = getChildFragmentManager();
            Objects.requireNonNull(manager);
            androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();
            // Uses replace rather than add, so anything already in course_view_fragment_container
            // is removed first.
            transaction.replace(R.id.course_view_fragment_container, courseListFragment, "CourseListFragment");
            transaction.commit();
        } else {
            showCourse(lastLearnedCourseId);
        }
    }

    @Override
    public final View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // attachToRoot is false because the caller attaches the returned view to the container.
        return layoutInflater.inflate(R.layout.fragment_learn, viewGroup, false);
    }

    /**
     * Each call creates a new CourseFragment, remembers it in courseViewFragment, and puts it in
     * place of the container's fragments under the tag "CourseViewFragment" with the id stored as
     * "course_id".
     */
    public final void showCourse(int i) {
        CourseFragment newFragment = new CourseFragment();
        this.courseViewFragment = newFragment;
        // An existing arguments bundle is reused, or a new one is attached, so that "course_id"
        // always ends up in the fragment's arguments.
        Bundle bundle = newFragment.getArguments();
        CourseFragment courseFragment = null;
        if (bundle == null) {
            bundle = new Bundle();
            newFragment.setArguments(bundle);
        }
        bundle.putInt("course_id", i);
        FragmentManager manager = getChildFragmentManager();
        Objects.requireNonNull(manager);
        androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();
        int containerId = R.id.course_view_fragment_container;
        CourseFragment current = this.courseViewFragment;
        // The field was assigned at the start of this method, so the check passes and the throw
        // below is not reached.
        if (current != null) {
            courseFragment = current;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("courseViewFragment");
            throw null;
        }
        transaction.replace(containerId, courseFragment, "CourseViewFragment");
        transaction.commit();
    }
}
