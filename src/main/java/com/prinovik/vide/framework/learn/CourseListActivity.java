/*
 * Shows the course list by placing a CourseListFragment in the layout's container, and routes item
 * clicks to a ClickDispatcher bound to this activity. When the activity is recreated, the fragment
 * manager already holds the fragment under the tag "CourseListFragment", so only its click
 * listener is set again.
 */
package com.prinovik.vide.framework.learn;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.prinovik.pycoding.R;

import app.course.CourseListFragment;
import app.dialog2.ClickDispatcher;
import app.titlebar.BasicActivity;

public final class CourseListActivity extends BasicActivity {

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_course_list;
    }

    public static final int INITIAL_FLAG;

    static {
        INITIAL_FLAG = 0;
    }

    @Override
    public final void init3(@Nullable Bundle savedInstanceState) {
        super.init3(savedInstanceState);
        CourseListFragment restoredFragment =
                (CourseListFragment) getSupportFragmentManager().findFragmentByTag("CourseListFragment");
        // A fragment already found under the tag gets a dispatcher for this activity instance, and
        // no second fragment is added.
        if (restoredFragment != null) {
            restoredFragment.adapter.itemClickListener = new ClickDispatcher(1, this);
            return;
        }
        CourseListFragment courseListFragment = new CourseListFragment();
        // The listener is set before the transaction is committed, so it is in place when the
        // fragment is attached.
        courseListFragment.adapter.itemClickListener = new ClickDispatcher(1, this);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.add(R.id.course_list_fragment_container, courseListFragment, "CourseListFragment");
        fragmentTransaction.commit();
    }

}
