/*
 * Stacks a ViewPager above an optional dot bar in a vertical LinearLayout and keeps the dots in
 * step with the current page. The pager fills the remaining height by weight, and the bar sits
 * below it with a bottom margin. The pager holds the bar as an IndicatorHolder, and its setAdapter
 * adds or removes IndicateDot children to match the page count. Page changes reach updateIndicate
 * from both setCurrentItem and PageChangeListener, which turn the old dot off and the new one on
 * through IndicateBar.switchIndicate. The adapter kept here is reapplied when the pager is
 * swapped, and setCurrentPage reads its count, so setAdapter must be called first.
 */
package com.eldatia.basic.view.index_indicate_viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.config.Logger;
import com.prinovik.pycoding.R;
import image.loader.ImagePagerAdapter;

import java.util.ArrayList;

public class IndexIndicateViewPager extends LinearLayout {

    public IndexViewPager viewPager;
    public IndicateBar    indicate;
    /**
     * Null until setAdapter is called. setCurrentPage dereferences it without a check.
     */
    public PagerAdapter adapter;
    /**
     * Starts true, so the constructor always builds a bar.
     */
    public boolean needIndexIndicate;

    public IndexIndicateViewPager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0, 0);

        this.needIndexIndicate = true;

        this.setOrientation(LinearLayout.VERTICAL);
        this.setGravity(Gravity.CENTER);

        IndexViewPager viewPager = new IndexViewPager(context);
        // A height of 0 with weight 1 lets the pager take all space left after the bar's
        // wrap-content height.
        LinearLayout.LayoutParams lp1 = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        lp1.weight = 1;
        viewPager.setLayoutParams(lp1);
        if (viewPager.getLayoutParams() == null) {
            LinearLayout.LayoutParams lp2 = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
            lp2.weight = 1;
            viewPager.setLayoutParams(lp2);
        }
        this.viewPager = viewPager;

        // Added first, so the pager is child 0 and the bar is appended below it.
        addView(viewPager);

        if (this.needIndexIndicate) {
            this.addIndicate(context);
            // The bar must be linked before any setAdapter call, or no dots are created.
            viewPager.setIndicate(this.indicate);
        }
    }

    public final void addIndicate(Context context) {
        IndicateBar indicate = new IndicateBar(context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = (int) getResources().getDimension(R.dimen.image_show_indicate_bottom_margin);
        indicate.setLayoutParams(lp);
        this.indicate = indicate;
        if (indicate.getLayoutParams() == null) {
            LayoutParams lp2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp2.bottomMargin = (int) getResources().getDimension(R.dimen.image_show_indicate_bottom_margin);
            this.indicate.setLayoutParams(lp2);
        }

        addView(this.indicate);
    }

    public void setViewPager(IndexViewPager viewPager) {
        // Passing the same pager or null changes nothing.
        if (this.viewPager == viewPager) return;
        if (viewPager == null) return;

        // A view can have only one parent, so a pager that is already attached elsewhere is
        // rejected.
        if (viewPager.getParent() != null)
            throw new IllegalStateException("Argument viewPager had parent!");

        removeView(this.viewPager);
        // Inserting at index 0 keeps the new pager above the bar.
        addView(viewPager, 0);
        this.viewPager = viewPager;
        // The bar is linked before the adapter so that setAdapter rebuilds the dots for the new
        // pager. A null adapter leaves the dots untouched.
        viewPager.setIndicate(this.indicate);
        viewPager.setAdapter(this.adapter);
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(PagerAdapter adapter) {
        if (adapter == null) {
            Logger.error("IndexIndicateViewPager", "Argument adatper can not be null!", new Throwable());
            return;
        }

        // The adapter is kept here so a later setViewPager can reapply it. The pager's setAdapter
        // resyncs the dots and resets the highlight to the first dot.
        this.viewPager.setAdapter(this.adapter = adapter);
    }

    public void setCurrentPage(int index) {
        // Out-of-range indexes are ignored. With 3 pages, an index of 3 does nothing.
        if (index >= 0 && index < this.adapter.getCount()) {
            this.viewPager.setCurrentItem(index);
        }
    }

    public int getCurrentPageIndex() {
        return this.viewPager.getCurrentItem();
    }

    public void setNeedIndexIndicate(boolean needIndexIndicate) {
        if (this.needIndexIndicate == needIndexIndicate)
            this.needIndexIndicate = needIndexIndicate;
        else {
            if (needIndexIndicate || this.indicate == null) {
                // Enabling with no bar builds a new one. An existing bar is re-added only if it is
                // detached.
                if (this.indicate == null) {
                    this.addIndicate(this.getContext());
                } else {
                    if (indexOfChild(this.indicate) == -1)
                        addView(this.indicate);
                }
            } else {
                // Disabling removes the bar and drops the reference. Re-enabling later builds a
                // fresh, empty bar that stays dotless until the next setAdapter.
                int i = indexOfChild(this.indicate);
                if (i != -1)
                    removeViewAt(i);
                this.indicate = null;
            }

            this.viewPager.setIndicate(this.indicate);
            this.needIndexIndicate = needIndexIndicate;
        }
    }

    /**
     * ViewPager that records the selected page in currentIndex and mirrors it onto its indicator
     * bar.
     */
    public static final class IndexViewPager extends ViewPager {

        public final static String TAG = ImagePagerAdapter.class.getSimpleName();

        /**
         * Last index passed to updateIndicate. setAdapter resets it to 0.
         */
        public int currentIndex;

        public IndicatorHolder indicator;

        public IndexViewPager(@NonNull Context context) {
            super(context);
            // Routes swipe-driven page selections to updateIndicate.
            PageChangeListener listener = new PageChangeListener(this);
            addOnPageChangeListener(listener);
        }

        public void setIndicate(IndicatorHolder indicator) {
            this.indicator = indicator;
        }

        @Override
        public void setCurrentItem(int item) {
            // If the listener has already reported this index, the following call finds
            // currentIndex equal and switches nothing.
            super.setCurrentItem(item);
            this.updateIndicate(item);
        }

        @Override
        public void setAdapter(PagerAdapter adapter) {
            super.setAdapter(adapter);
            // With no bar or a null adapter, the dots are left as they are.
            if (this.indicator == null || adapter == null) return;

            int count = adapter.getCount();
            Logger.verbose(TAG, "setAdapter, count:" + count);
            int newCount = adapter.getCount();
            // The holder is cast to IndicateBar, so any other implementation throws
            // ClassCastException here.
            IndicateBar bar = (IndicateBar) this.indicator;
            if (newCount < 0) {
                Logger.error(IndicateBar.TAG, "newCount can not be negative!", new Throwable());
                return;
            }

            // 按页数增减指示点
            if (bar.count != newCount) {
                int currentChildCount = bar.getChildCount();
                Logger.verbose(IndicateBar.TAG, "current child count: " + currentChildCount + ", newCount: " + newCount);
                // Dots are removed from the end. Going from 5 dots to 3 pages removes indices 4
                // and then 3.
                if (currentChildCount > newCount) {
                    int removeCount = currentChildCount - newCount;
                    for (int i = 0; i < removeCount; ++i) {
                        bar.removeViewAt(currentChildCount - i - 1);
                    }
                } else if (currentChildCount < newCount) {
                    int addCount = newCount - currentChildCount;
                    for (int i = 0; i < addCount; ++i) {
                        IndicateDot indicateDot = new IndicateDot(bar.getContext());

                        int width = (int) bar.getResources().getDimension(R.dimen.image_show_indicate_view_width);
                        int height = (int) bar.getResources().getDimension(R.dimen.image_show_indicate_view_height);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
                        // Each side margin is a third of the dot width, so a 9 px wide dot gets 3
                        // px on each side.
                        layoutParams.leftMargin = layoutParams.rightMargin = width / 3;

                        indicateDot.setLayoutParams(layoutParams);

                        bar.addView(indicateDot);
                    }
                }

                bar.count = newCount;
            }

            // Unmarks the bar's old dot and marks the first one. Because the bar starts at -1, the
            // first adapter highlights dot 0. With 0 pages, no dot is marked.
            bar.switchIndicate(bar.currentIndex, 0);
            this.currentIndex = 0;
        }

        /**
         * Forwards to updateIndicate.
         */
        public final void u(int index) {
            this.updateIndicate(index);
        }

        public final void updateIndicate(int index) {
            Logger.verbose(TAG, "updateIndicate: " + this.currentIndex + ", " + index);
            // Switches only when a bar exists and the index changed. currentIndex is recorded even
            // without a bar.
            if (this.indicator != null && this.currentIndex != index) {
                ((IndicateBar) this.indicator).switchIndicate(this.currentIndex, index);
            }

            this.currentIndex = index;
        }

    }

    /**
     * Implemented by each bar child. IndicateBar casts its children to this type to toggle them.
     */
    public interface IndicateItem {
        void setIndexed(boolean indexed);
    }

    /**
     * Marker type with no methods. IndexViewPager casts it to IndicateBar.
     */
    public interface IndicatorHolder {
    }

}
