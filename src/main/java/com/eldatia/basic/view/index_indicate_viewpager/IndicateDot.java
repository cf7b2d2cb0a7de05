/*
 * Single indicator dot whose background switches between the indexed and non-indexed drawables. It
 * starts with the non-indexed look and indexed set to false.
 */
package com.eldatia.basic.view.index_indicate_viewpager;

import android.content.Context;
import android.view.View;

import com.prinovik.pycoding.R;

public final class IndicateDot extends View implements IndexIndicateViewPager.IndicateItem {

    public boolean indexed;

    public IndicateDot(Context context) {
        super(context, null, 0, 0);
        this.setBackgroundResource(R.drawable.indicate_view_not_indexed_bg);
    }

    @Override
    public final void setIndexed(boolean indexed) {
        // A repeated state is skipped, so the background is not reloaded.
        if (this.indexed == indexed) return;

        if (indexed) {
            setBackgroundResource(R.drawable.indicate_view_indexed_bg);
        } else {
            setBackgroundResource(R.drawable.indicate_view_not_indexed_bg);
        }

        this.indexed = indexed;
    }

}
