/*
 * Horizontal, centred row of indicator children that switchIndicate marks and unmarks by index.
 * IndexViewPager's setAdapter keeps count and the children in step with the page count.
 */
package com.eldatia.basic.view.index_indicate_viewpager;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

public final class IndicateBar extends LinearLayout implements IndexIndicateViewPager.IndicatorHolder {

    public static final String TAG = IndicateDot.class.getSimpleName();

    /**
     * -1 means nothing is marked yet, so the first switch to 0 is not skipped as unchanged.
     */
    public int currentIndex = -1;
    /**
     * Page count from the last sync. The pager adds or removes dots only when a new count differs
     * from it.
     */
    public int count;

    public IndicateBar(Context context) {
        super(context, null, 0, 0);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public final void switchIndicate(int oldIndex, int newIndex) {
        if (oldIndex == newIndex) return;
        // Indexes outside the children, such as the initial -1, are skipped without error.
        if (oldIndex >= 0 && oldIndex < this.getChildCount()) {
            IndexIndicateViewPager.IndicateItem item = (IndexIndicateViewPager.IndicateItem) this.getChildAt(oldIndex);
            if (item != null) item.setIndexed(false);
        }
        if (newIndex >= 0 && newIndex < this.getChildCount()) {
            IndexIndicateViewPager.IndicateItem item = (IndexIndicateViewPager.IndicateItem) this.getChildAt(newIndex);
            if (item != null) item.setIndexed(true);
        }
        // Recorded even when no child exists at newIndex.
        this.currentIndex = newIndex;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }
}
