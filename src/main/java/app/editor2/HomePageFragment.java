/*
 * Home screen with a tab bar over a ViewPager2 whose pages are fragments created by reflection.
 * AppConfigs.pluginFactory supplies the tab titles, which set the page count and are applied to
 * the tabs by MultiModeCallback kind 0. It also supplies the page classes, taken from one of two
 * lists chosen by FeatureFlags.featureEnabled.
 */
package app.editor2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.config.FeatureFlags;
import app.config.AppConfigs;
import app.config.HomePageConfig;
import app.titlebar.BasicTitleFragment;
import app.titlebar.TitleBarController;
import c9.m_2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.prinovik.pycoding.R;

/**
 * 首页
 */
public final class HomePageFragment extends BasicTitleFragment {

    public static final int INITIAL_INDEX = 0;

    public TabLayout tabLayout;

    public ViewPager2 viewPager;

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabLayout = (TabLayout) view.findViewById(R.id.fragment_homepage_tablayout);
        viewPager = (ViewPager2) view.findViewById(R.id.fragment_homepage_viewpager2);
        viewPager.setAdapter(new HomePagePagerAdapter());

        // TabLayoutMediator.attach requires the pager to have an adapter already, so the adapter
        // is set first.
        new TabLayoutMediator(tabLayout, viewPager, new MultiModeCallback(0)).attach();
    }

    @Override
    public final void onTitleBarCreated(TitleBarController titleBar) {
        titleBar.setTitle(m_2.getString(R.string.home_page_fragment_title));
    }

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_homepage, container, false);
    }

    public final class HomePagePagerAdapter extends FragmentStateAdapter {

        public HomePagePagerAdapter() {
            // The child fragment manager and this fragment's lifecycle make the pages belong to
            // this fragment rather than to the activity.
            super(HomePageFragment.this.getChildFragmentManager(), HomePageFragment.this.getLifecycle());
        }

        @Override
        public final Fragment createFragment(int position) {
            try {
                final HomePageConfig tabGetter = AppConfigs.pluginFactory;
                // The class at this position must have a public no-argument constructor, and the
                // chosen list must hold at least as many entries as there are titles.
                return (Fragment) ((Class) (FeatureFlags.featureEnabled ? tabGetter.apiDocumentPageClasses : tabGetter.tabPluginClasses)
                        .get(position)).newInstance();
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        @Override
        public final int getItemCount() {
            // The page count follows the title list, not the class lists.
            return AppConfigs.pluginFactory.getHomeTabTitles().size();
        }

        // rethrows checked exceptions of newInstance without declaring them
        private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
