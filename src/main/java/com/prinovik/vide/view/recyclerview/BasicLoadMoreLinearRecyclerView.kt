/*
 * A vertical linear list that calls its LoadMoreEventListener's onLoadMore when the user stops
 * after scrolling forward near the end. Each scroll records the last dy; when scrolling goes idle,
 * the scroll listener checks that no loading, no-more-data or failed footer is showing, that the
 * listener allows loading, and that the last fully visible position is within
 * loadMoreTrigLastDataItemCount of the end. Changes to the adapter's data post a ReportTask to the
 * view instead of checking inline.
 */
package com.prinovik.vide.view.recyclerview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config.Logger
import app.view.ScrollLoggingListener
import com.eldatia.basic.view.BasicRecyclerView
import loadmore.LoadMoreAdapter
import loadmore.LoadMoreEventListener
import app.task.ReportTask

/**
 * description: 自定义RecyclerView控件
 *
 */
open class BasicLoadMoreLinearRecyclerView(context: Context, attrs: AttributeSet?) : BasicRecyclerView(context, attrs) {

    /**
     * Fixed at vertical and passed to the LinearLayoutManager created in init.
     */
    private val orientation = LinearLayoutManager.VERTICAL

    @JvmField
    var loadMoreAdapter: LoadMoreAdapter<*>? = null

    var loadMoreEventListener: LoadMoreEventListener? = null

    private val loadMoreDataObserver = LoadMoreDataObserver()

    private var observedAdapter: RecyclerView.Adapter<*>? = null

    /**
     * Number of trailing positions that count as near the end: with size() 20 and the default 3,
     * loading is allowed once the last fully visible position is 17 or more.
     */
    var loadMoreTrigLastDataItemCount = 3

    init {
        // Goes through the final setLayoutManager override, which accepts this
        // LinearLayoutManager.
        layoutManager = LinearLayoutManager(context, orientation, false)
        addOnScrollListener(ScrollListener())
    }

    /**
     * Unregisters from the previously observed adapter before swapping, so the observer never
     * hears two adapters; it then observes what super.setAdapter stored, which is null when the
     * argument is null.
     */
    fun setAdapter(adapter: LoadMoreAdapter<*>?) {
        observedAdapter?.unregisterAdapterDataObserver(loadMoreDataObserver)
        observedAdapter = null
        super.setAdapter(adapter)
        loadMoreAdapter = adapter
        //设置监听器，监听 RecyclerView 中 Adapter 数据的变化。
        observedAdapter = this.adapter
        observedAdapter?.registerAdapterDataObserver(loadMoreDataObserver)
    }

    inner class LoadMoreDataObserver : RecyclerView.AdapterDataObserver() {

        /**
         * Posting runs the task later from the view's message queue rather than inside the adapter
         * notification; each callback below funnels here.
         */
        private fun scheduleLoadCheck() {
            val view = this@BasicLoadMoreLinearRecyclerView
            view.post(ReportTask(10, view))
        }

        override fun onChanged() {
            //0x01 adapter.notifyDataSetChanged
            scheduleLoadCheck()
        }

        override fun onStateRestorationPolicyChanged() {
            //0x02 adapter.setStateRestorationPolicy
            scheduleLoadCheck()
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            //0x03 adapter.notifyItemRangeChanged
            scheduleLoadCheck()
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
            //0x04 adapter.notifyItemRangeChanged(int start,int count,Object payload)
            //给定范围的项目都被更新并且有效负载描述更改..
            super.onItemRangeChanged(positionStart, itemCount, payload)
            scheduleLoadCheck()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            //0x05 adapter.notifyItemRangeInserted
            scheduleLoadCheck()
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            //0x06 adapter.notifyItemRangeRemoved
            scheduleLoadCheck()
        }

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            //0x07 adapter.notifyItemMoved
            scheduleLoadCheck()
        }
    }

    inner class ScrollListener : ScrollLoggingListener() {

        private var lastDy = 0

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Only the most recent dy is kept, so the idle check knows whether the last movement
            // was toward the end (positive).
            lastDy = dy
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)

            // Loading is judged only when scrolling settles, so one fling leads to at most one
            // onLoadMore.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                val view = this@BasicLoadMoreLinearRecyclerView
                val trigLoadMore = isLoadMoreAllowed(view)
                        && (if (orientation == LinearLayoutManager.VERTICAL) lastDy > 0 else lastDy > 0)
                        && isRecyclerViewFull(view)
                if (trigLoadMore) {
                    loadMoreEventListener?.onLoadMore()
                }
            }
        }
    }

    final override fun setLayoutManager(layout: LayoutManager?) {
        //加上这个验证，这个就可以明确了，RecyclerView中，只能设置LinearLayoutManager。
        if (layout !is LinearLayoutManager) {
            throw IllegalArgumentException("Only accept LinearLayoutManager instance")
        }
        super.setLayoutManager(layout)
    }

    companion object {

        private const val TAG = "CommonLoadMoreRecyclerView"

        /**
         * 判断是否允许加载更多数据
         */
        @JvmStatic
        fun isLoadMoreAllowed(recyclerView: BasicLoadMoreLinearRecyclerView): Boolean {
            // Any of the three footers showing blocks loading; with no listener the answer is
            // false.
            recyclerView.loadMoreAdapter?.let {
                if (it.showingLoadingFooter || it.showingNoMoreDataFooter || it.showingLoadFailedFooter) {
                    return false
                }
            }
            recyclerView.loadMoreEventListener?.let {
                return it.canLoadMore()
            }
            return false
        }

        /**
         * 判断当前RecyclerView提供给用户的所有Item项是否填满了RecyclerView，如果填满了才允许加载更多数据
         */
        @JvmStatic
        fun isRecyclerViewFull(recyclerView: BasicLoadMoreLinearRecyclerView): Boolean {
            val layoutManager: LinearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
            // 获取最后一个完全显示的ItemPosition
            val lastCompleteItemAdapterPosition = layoutManager.findLastCompletelyVisibleItemPosition()
            Logger.d(TAG, "recyclerViewIsFull() called, nowLastCompleteItemAdapterPosition =" +
                    "[$lastCompleteItemAdapterPosition]")
            recyclerView.loadMoreAdapter?.let {
                // E.g. size 10 with the default 3: last fully visible position 7 returns true, 6
                // returns false. With nothing fully visible the position is -1, which passes only
                // when size() is 2 or less; with no adapter the result is false.
                if (lastCompleteItemAdapterPosition >= it.size() - recyclerView.loadMoreTrigLastDataItemCount) {
                    return true
                }
            }
            // 这里默认返回false 即RecyclerView没有填满不允许加载数据
            return false
        }
    }
}
