/*
 * IndexViewPager registers this listener in its own constructor, so each pager has one from
 * creation. The inherited scroll callbacks of SimpleOnPageChangeListener stay empty.
 */
package com.eldatia.basic.view.index_indicate_viewpager;

import androidx.viewpager.widget.ViewPager;

/**
 * Passes each position received in onPageSelected on to the pager's updateIndicate.
 */
public final class PageChangeListener
extends ViewPager.SimpleOnPageChangeListener {

    public final IndexIndicateViewPager.IndexViewPager viewPager;

    public PageChangeListener(IndexIndicateViewPager.IndexViewPager viewPager) {
        super();
        this.viewPager = viewPager;
    }

    @Override
    public final void onPageSelected(int position) {
        this.viewPager.updateIndicate(position);
    }

}
