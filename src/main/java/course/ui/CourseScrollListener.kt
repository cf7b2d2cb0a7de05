/*
 * Hides the course progress header while the list scrolls forward and shows it again only when the
 * list is back at its very top. Both directions animate the icon and the title together over 300
 * ms.
 */
package course.ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.view.ScrollLoggingListener
import com.prinovik.vide.learn.course.view.CourseView

class CourseScrollListener(val courseView: CourseView) : ScrollLoggingListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Any positive dy hides the header, whatever the list position; zero and negative dy fall
        // through to the top check below.
        if (dy > 0) {
            courseView.progressView.let { progressView ->
                progressView.iconAnimationWrapper.dismissWithEndBottomScaleAnimation(300)
                progressView.titleAnimationWrapper.dismissWithBottomToTopAnimation(300)
            }
        } else {
            // The cast throws if the RecyclerView uses any other layout manager.
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            val p = layoutManager.findFirstVisibleItemPosition()
            val recyclerViewPaddingTop = recyclerView.paddingTop
            // A negative position means no item is laid out, which counts as the top. At position
            // 0, the first item's top must be at or below the top padding. If that view is not
            // found, the padding value itself is used, so the test passes.
            val needShow: Boolean = when {
                p < 0 -> true
                p == 0 -> (layoutManager.findViewByPosition(0)?.top ?: recyclerViewPaddingTop) >= recyclerViewPaddingTop
                else -> false
            }
            if (needShow) {
                courseView.progressView.let { progressView ->
                    progressView.iconAnimationWrapper.showWithEndBottomScaleAnimation(300)
                    progressView.titleAnimationWrapper.showWithTopToBottomAnimation(300)
                }
            }
        }
    }
}
