package com.eldatia.basic.view.index_indicate_viewpager;

/**
 * Passes each position received in b on to the pager's updateIndicate.
 */
public final class PageChangeListener
extends a1.b_2.l_2 {

    public final IndexIndicateViewPager.IndexViewPager viewPager;

    public PageChangeListener(IndexIndicateViewPager.IndexViewPager viewPager) {
        super();
        this.viewPager = viewPager;
    }

    @Override
    public final void b(int position) {
        this.viewPager.updateIndicate(position);
    }

}
