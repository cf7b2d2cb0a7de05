package titlebar;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.prinovik.pycoding.R;

import java.util.List;

import app.titlebar.ForwardingListener;
import app.titlebar.SimpleTitleActivity;

/**
 * Title page whose content is a row of tabs over a pager; each of getTabs() gives one page and
 * its tab title.
 */
public abstract class TabbedTitleActivity extends SimpleTitleActivity {

    /** One tab: its page and its title. */
    public interface TabItem {
        Fragment createFragment();

        String getTitle();
    }

    public TabLayout tabLayout;
    public ViewPager2 viewPager;
    public TabPagesAdapter fragmentAdapter;

    public abstract List<TabItem> getTabs();

    @Override
    public int getContentLayoutRes() {
        return R.layout.activity_tabbed_title;
    }

    @Override
    public void init3(Bundle savedInstanceState) {
        super.init3(savedInstanceState);
        tabLayout = findViewById(R.id.tabbed_title_tab_layout);
        viewPager = findViewById(R.id.tabbed_title_view_pager);
        fragmentAdapter = new TabPagesAdapter(this, getTabs());
        viewPager.setAdapter(fragmentAdapter);
        // ForwardingListener names each tab after its page.
        new TabLayoutMediator(tabLayout, viewPager, new ForwardingListener(this)).attach();
    }

    public static final class TabPagesAdapter extends FragmentStateAdapter {
        public final List<TabItem> pages;

        public TabPagesAdapter(FragmentActivity activity, List<TabItem> pages) {
            super(activity);
            this.pages = pages;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return pages.get(position).createFragment();
        }

        @Override
        public int getItemCount() {
            return pages.size();
        }
    }
}
