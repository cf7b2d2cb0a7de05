/*
 * RecyclerView that, on construction, installs a DefaultItemAnimator and a
 * BasicRecyclerScrollListener bound to itself.
 */
package com.eldatia.basic.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import app.config.Logger;

public class BasicRecyclerView extends RecyclerView {

    @SuppressWarnings("unused")
    public static final int DEFAULT_VALUE;

    public interface BasicRecyclerEventListener {

    }

    public BasicRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * defStyleAttr is not forwarded; both constructors pass 0 as the default style.
     */
    public BasicRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, 0);
        setItemAnimator(new DefaultItemAnimator());
        addOnScrollListener(new BasicRecyclerScrollListener(this));
    }

    /**
     * @param interval 加载更多的间隔
     */
    @SuppressWarnings("unused")
    public void setLoadMoreIntervalItemCount(int interval) {
        // A negative interval only produces a warning log; this class does not keep the value.
        if (interval < 0) {
            Logger.w("BasicRecyclerView", "setLoadMoreIntervalItemCount: argument must be positive!");
        }
    }

    @SuppressWarnings({"unused"})
    public int getLoadedMoreCount() {
        return 0;
    }

    @SuppressWarnings("unused")
    public void setAllowAutoLoadMore(boolean allowAutoLoadMore) {
    }

    @SuppressWarnings("unused")
    public void setEventListener(BasicRecyclerEventListener listener) {
    }

    static {
        DEFAULT_VALUE = 0;
    }
}
