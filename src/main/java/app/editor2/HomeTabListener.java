/*
 * Pair of callbacks that a ListenerList notifies when the home tab layout is hidden or shown.
 */
package app.editor2;

import com.google.android.material.tabs.TabLayout;

import util.ListenerList;

public interface HomeTabListener extends ListenerList.Listener {
    void onTabHidden(TabLayout tabLayout);

    void onTabShown(TabLayout tabLayout);
}
