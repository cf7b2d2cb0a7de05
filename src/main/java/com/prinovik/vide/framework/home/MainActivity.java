/*
 * Runs the app's bottom-tab home screen. A ViewPager2 builds its pages from TABS and is linked to
 * a TabLayout, and swiping is turned off so only the tabs change pages. init3 restores the last
 * page index stored in MMKV under lastPageRestorer's key prefix, then registers lastPageRestorer
 * for page changes; onDestroy unregisters it. As a StateListener the activity slides the tab bar
 * out or back in on request. The back key first returns to the home tab and exits only when
 * pressed again within two seconds. When apk info is enabled, init3 also asks the server for the
 * newest package and may open an update dialog.
 */
package com.prinovik.vide.framework.home;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.core2.BasicApplication;
import app.config.AppConfigs;
import app.config.Logger;
import app.download.HttpHelper;
import app.editor2.CodeEditorFragment;
import app.editor2.HomePageFragment;
import app.editor2.HomeTabListener;
import app.editor2.LastPageSaver;
import app.editor2.TabAnimationEndListener;
import app.editor2.TabInfo;
import app.editor2.UserProfileFragment;
import app.filecontent.TabConfigStrategy;
import app.selfupdate.SelfUpdateDialog;
import app.selfupdate.SelfUpdateUtils;
import app.selfupdate.VersionCheckCallback;
import com.prinovik.vide.selfupdate.VersionUpdateInfo;
import app.titlebar.BasicActivity;
import c9.m_2;
import learn.LearnFragment;
import observer.AppConfig;
import util.ListenerList;
import util.StateListener;
import util.ToastUtils;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.prinovik.pycoding.R;
import com.prinovik.vide.framework.ActivityHelper;
import com.tencent.mmkv.MMKV;
import com.eldatia.basic.view.animation.ViewAnimationWrapper;

public class MainActivity extends BasicActivity implements StateListener {

    /**
     * Tabs in page order. The adapter and the back-press search both index this array, so its
     * order fixes the page positions.
     */
    public static final TabInfo[] TABS;
    static {
        // Titles, icons and fragment classes are parallel arrays, and each tab takes the entries
        // at one shared index from all three.
        var titles = new String[] {
                m_2.getString(R.string.home_tab_title),
                m_2.getString(R.string.lean_tab_title),
                m_2.getString(R.string.coding_tab_title),
                m_2.getString(R.string.my_tab_title),
        };
        var icons = new int[] {
                R.drawable.ic_home,
                R.drawable.ic_learn,
                R.drawable.ic_coding,
                R.drawable.ic_my,
        };
        var classes = new Class<?>[] {
                HomePageFragment.class,
                LearnFragment.class,
                CodeEditorFragment.class,
                UserProfileFragment.class,
        };
        // Three tabs result, from indexes 0, 2 and 3. So page 0 is HomePageFragment, page 1 is
        // CodeEditorFragment and page 2 is UserProfileFragment.
        TABS = new TabInfo[] {
                new TabInfo(titles[0], icons[0], classes[0]),
                new TabInfo(titles[2], icons[2], classes[2]),
                new TabInfo(titles[3], icons[3], classes[3]),
        };
    }

    public ViewPager2 viewPager;
    public TabLayout tabLayout;
    /**
     * Time in milliseconds of the last back press that showed the exit hint; 0 means no such press
     * yet.
     */
    public long lastBackPressTime;

    public ViewAnimationWrapper tabBarAnimator;
    /**
     * Tab bar height, measured on the first onStateChanged call; -1 means not measured yet.
     */
    public int tabBarHeight = -1;

    public final ListenerList<HomeTabListener> pageChangeCallbacks = new ListenerList<>(false);
    /**
     * Registered as the pager's page-change callback in init3, and its keyPrefix forms the MMKV
     * key read to restore the page.
     */
    public final LastPageSaver lastPageRestorer = new LastPageSaver();

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    public final int getMenuId() {
        return 0;
    }

    @Override
    public final boolean isTemplateActivity() {
        return true;
    }

    @Override
    public final boolean isSingleEditorActivity() {
        return true;
    }

    @Override
    public final void init3(Bundle savedInstanceState) {
        super.init3(savedInstanceState);
        viewPager = findViewById(R.id.mainViewPager);
        viewPager.setAdapter(new PageAdapter());
        viewPager.setUserInputEnabled(false); // 禁止左右滑动
        // 恢复上次打开的页面
        String key = lastPageRestorer.keyPrefix + "_LastOpenedPageIndex";
        MMKV mmkv = AppConfig.kvIns;
        // With no stored value the default -1 comes back, and the range check below rejects it, so
        // the pager stays on its first page.
        int index = mmkv.decodeInt(key, -1);
        Logger.logDebug("LastOpenedPageRestorer", "tryRestorePage() called with: viewPager2 = " + viewPager + ", index = " + index);
        RecyclerView.Adapter adapter = viewPager.getAdapter();
        Integer itemCount = adapter == null ? null : adapter.getItemCount();
        // A stored index outside 0..itemCount-1, such as 5 when there are 3 pages, is ignored
        // rather than passed to setCurrentItem. A valid one is applied without smooth scrolling.
        if (itemCount != null && index >= 0 && index < itemCount) {
            viewPager.setCurrentItem(index, false);
        }
        // 注册页面切换回调
        viewPager.registerOnPageChangeCallback(lastPageRestorer);
        tabLayout = findViewById(R.id.main_navigation_bottom_tab);
        // 使用 TabLayoutMediator 将 TabLayout 与 ViewPager2 关联
        new TabLayoutMediator(tabLayout, viewPager, new TabConfigStrategy(1, this)).attach();
        // Wraps the tab bar so onStateChanged can animate it out and back in.
        tabBarAnimator = new ViewAnimationWrapper(tabLayout, true);
        ActivityHelper.attach(this);
        // Handed to VersionCheckCallback for the request below; when there is no update
        // information, it only writes a debug log.
        SelfUpdateUtils.UpdateListener logger = new SelfUpdateUtils.UpdateListener() {
            @Override
            public void onCancel() {
                Logger.debug("MainActivity", "version check: no update information");
            }

            @Override
            public void onNewVersion(VersionUpdateInfo versionUpdateInfo) {
                // A newer version is offered in the update dialog; otherwise nothing is shown.
                if (versionUpdateInfo.canUpdate()) {
                    new SelfUpdateDialog(MainActivity.this, versionUpdateInfo).show();
                }
            }
        };
        // The version check is sent only when apk info is enabled, and its result arrives later
        // through logger.
        if (AppConfigs.apkInfo.isEnabled()) {
            HttpHelper.enqueueRequest(AppConfigs.serverConfig.getNewestPackageInfoUrl(), null, new VersionCheckCallback(logger));
        }
    }

    /**
     * Builds one fragment per TABS entry by reflection, in TABS order.
     */
    public final class PageAdapter extends FragmentStateAdapter {
        public PageAdapter() {
            super(MainActivity.this);
        }

        @Override
        public final Fragment createFragment(int position) {
            try {
                // newInstance needs an accessible no-argument constructor. Any failure is logged
                // and null is returned instead of throwing.
                return (Fragment) TABS[position].tabFragmentClass.newInstance();
            } catch (Throwable e) {
                Logger.logError(e);
                return null;
            }
        }

        @Override
        public final int getItemCount() {
            return TABS.length;
        }
    }

    @Override
    public final void onStateChanged(boolean hide) {
        // 更新底部导航栏动画（hide=true 时隐藏，hide=false 时显示）
        // 记录底部导航栏高度
        if (tabBarHeight == -1) {
            // Measured only on the first call, and that value is kept from then on.
            tabBarHeight = tabLayout.getHeight();
        }
        final boolean show = !hide;
        // Both directions use a 250 ms animation, and the listener is told through show which
        // direction ran.
        TabAnimationEndListener animationListener = new TabAnimationEndListener(this, show);
        if (show) {
            tabBarAnimator.showWithTopToBottomAnimation(250L, animationListener);
        } else {
            tabBarAnimator.dismissWithBottomToTopAnimation(250L, animationListener);
        }
    }

    /**
     * Two-press exit. A first press, or one more than 2000 ms after the last, moves to the home
     * tab and shows a hint. A press within 2000 ms closes this activity and all others. For
     * example, presses at 1000 and 2500 ms exit, but presses at 1000 and 3500 ms only show the
     * hint again.
     */
    @Override
    public final void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        if (lastBackPressTime == 0 || currentTime - lastBackPressTime > 2000) {
            // 首次按下或间隔超过2秒，返回到首页
            int homePageIndex = -1;
            for (int i = 0; i < TABS.length; i++) {
                if (HomePageFragment.class == TABS[i].tabFragmentClass) {
                    homePageIndex = i;
                    break;
                }
            }
            // 如果不是在 HomePageFragment 标签页，则返回到首页
            if (viewPager.getCurrentItem() != homePageIndex) {
                // If no tab holds HomePageFragment, page 0 is used instead.
                int targetIndex = homePageIndex != -1 ? homePageIndex : 0;
                viewPager.setCurrentItem(targetIndex, true);
            }
            // Recorded even when already on the home tab, so the 2-second window for an exiting
            // press starts here.
            lastBackPressTime = currentTime;
            ToastUtils.showToastResId(R.string.press_more_time_to_exit);
        } else {
            // 2秒内再次按下，退出应用
            finish();
            // finish closes this activity first, then BasicApplication is asked to finish all
            // activities.
            BasicApplication.finishAllActivities(false);
        }
    }

    @Override
    public final void onDestroy() {
        // Matches the registration in init3, so lastPageRestorer is not left attached to the pager
        // after this activity goes.
        viewPager.unregisterOnPageChangeCallback(lastPageRestorer);
        super.onDestroy();
    }
}
