package app.filecontent;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.prinovik.vide.framework.code_example.CodeExampleDetailActivity;
import com.prinovik.vide.framework.home.MainActivity;

import app.editor2.TabInfo;

/**
 * Names the tabs of a pager: kind 0 the code example pages (CodeExampleDetailActivity, a title each),
 * kind 1 the home screen's bottom tabs (MainActivity.TABS, title and icon).
 */
public final class TabConfigStrategy implements TabLayoutMediator.TabConfigurationStrategy {
    public final int kind;
    public final Object owner;

    public TabConfigStrategy(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
        if (kind == 0) {
            CodeExampleDetailActivity activity = (CodeExampleDetailActivity) owner;
            tab.setText(activity.fragmentInfos.get(position).fragmentTitle);
        } else {
            TabInfo tabInfo = MainActivity.TABS[position];
            tab.setText(tabInfo.tabName);
            tab.setIcon(tabInfo.tabIconId);
        }
    }
}
