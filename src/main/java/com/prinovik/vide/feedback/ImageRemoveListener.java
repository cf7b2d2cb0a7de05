/*
 * Click handler for an image tile's remove control: it removes the clicked tile's item from
 * FeedbackActivity.ImageAdapter and notifies the RecyclerView of the removal.
 */
package com.prinovik.vide.feedback;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import util.ThreadUtils;

import app.adapter.RangeNotifierV2;
import app.config.Logger;
import app.view.BasicClickListener;

import java.util.ArrayList;

public final class ImageRemoveListener extends BasicClickListener {

    public final FeedbackActivity.ImageAdapter adapter;
    public final FeedbackActivity.ImageViewHolder holder;

    public ImageRemoveListener(FeedbackActivity.ImageAdapter adapter, FeedbackActivity.ImageViewHolder holder) {
        super(null);
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void handleClick2(View v) {
        Intrinsics.checkNotNullParameter(v, "v");
        super.handleClick2(v);
        FeedbackActivity.ImageAdapter adapter = this.adapter;
        // Position is read at click time. When the holder has no current adapter position this is
        // NO_POSITION (-1), which falls into the warning branch below.
        int index = this.holder.getAdapterPosition();
        // 移除被点击图片所在的一项
        synchronized (adapter) {
            if (adapter.items != null && !adapter.items.isEmpty()) {
                int size = adapter.size();
                if (index >= 0 && index < adapter.size()) {
                    // Caps the removal at one item: e.g. size 3 and index 2 give min(1, 1) = 1,
                    // and any valid index yields 1.
                    int max = Math.max(0, Math.min(1, size - index));
                    if (max > 0) {
                        ArrayList removed = new ArrayList(max);

                        for (int i = max; i > 0; --i) {
                            Object removedItem = adapter.items.remove(index);
                            if (removedItem != null) {
                                removed.add(removedItem);
                            }
                        }

                        // RecyclerView notifications are issued directly on the main thread; from
                        // other threads they are posted there with zero delay.
                        if (ThreadUtils.isMainThread()) {
                            adapter.notifyItemRangeRemoved(index, max);
                        } else {
                            ThreadUtils.postDelayed(new RangeNotifierV2(adapter, index, max, 0), 0);
                        }
                    }
                } else {
                    Logger.warn("BasicRecyclerViewAdapterV2", "index args illegal");
                }
            } else {
                Logger.warn("BasicRecyclerViewAdapterV2", "There is no more element to be removed!");
            }
        }

    }
}
