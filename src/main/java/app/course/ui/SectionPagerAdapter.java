/*
 * ViewPager2 adapter that makes one page fragment for each page of the current section. Each
 * fragment gets its section serial and position as arguments, which BaseSectionFragment.onCreate
 * reads to find its page in SectionCache. Navigation from every page is forwarded to this
 * adapter's navigationListener.
 */
package app.course.ui;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.course.section.Page;
import app.course.section.Section;

public final class SectionPagerAdapter extends FragmentStateAdapter {
    public SectionPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    public Section sectionContent;
    public SectionNavigationListener navigationListener;

    @Override
    public int getItemCount() {
        // No section means no pages.
        return null == sectionContent ? 0 : sectionContent.getPageCount();
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        Section section = sectionContent;
        Page pageContent = null == section ? null : section.getPage(position);
        // pages of type 2 hold a problem
        BaseSectionFragment frag = pageContent != null && pageContent.type == 2 ? new ProblemSectionFragment() : new SectionContentFragment();
        Section content = sectionContent;
        // The serial is the key the fragment uses in SectionCache; position 3 of a section with
        // serial 7 gives the arguments 7 and 3.
        int localSectionId = null == content ? -1 : content.serial;
        Bundle extras = new Bundle();
        extras.putInt("local_section_id", localSectionId);
        extras.putInt("page_content_index", position);
        frag.setArguments(extras);
        frag.navigationListener = new ForwardingNavigationListener();
        return frag;
    }

    /**
     * Reads the adapter's listener at call time, so it can be set or replaced after the fragments
     * exist; a null listener drops the call.
     */
    public final class ForwardingNavigationListener implements SectionNavigationListener {
        @Override
        public void onNavigate(int localSectionId, int pageContentIndex) {
            SectionNavigationListener callback = navigationListener;
            if (null != callback) {
                callback.onNavigate(localSectionId, pageContentIndex);
            }
        }
    }
}
