/*
 * A collapsible course module row whose status and name headers toggle a chapter list open and
 * closed with a 300 ms animation. bind() stores the ModuleInfo and syncs the chapter list's
 * ChapterView children to its chapters, reusing existing children before adding or removing any.
 * The click handler and the inner animator listener both read the stored moduleInfo. The
 * listener's needRunListener flag blocks a new toggle until the running one ends, and it switches
 * the top and bottom margin views around the animation.
 */
package course.ui

import android.animation.Animator
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.adapter.ViewBinder
import app.course.CourseManager
import app.course.SectionType
import app.ui2.DisplayUtils
import app.view.BasicClickListener
import com.prinovik.pycoding.R
import com.prinovik.vide.learn.course.ModuleInfo
import com.prinovik.vide.learn.course.view.ChapterListView
import com.prinovik.vide.learn.course.view.ModuleNameView
import com.prinovik.vide.learn.course.view.ModuleStatusView
import com.prinovik.vide.learn.course.view.SingleSectionView
import com.eldatia.basic.view.animation.ViewAnimationWrapper
import android.animation.AnimatorListenerAdapter

class ModuleView(context: Context) : ConstraintLayout(context), ViewBinder<ModuleInfo> {

    private val statusView: ModuleStatusView
    private val nameView: ModuleNameView
    private val chapterListView: ChapterListView
    private val topMarginView: View
    private val bottomMarginView: View
    /**
     * Set only by bind() and read by the click handler and the animation callbacks; while it is
     * null, clicks and callbacks do nothing.
     */
    var moduleInfo: ModuleInfo? = null
    private val animationWrapper: ViewAnimationWrapper
    private val toggleListener: ToggleAnimatorListener
    /**
     * Zero means not yet captured. onLayout keeps retrying until the chapter list reports a
     * nonzero height and never updates it after that.
     */
    private var cachedHeight = 0

    init {
        inflate(context, R.layout.view_course_module, this)
        statusView = findViewById(R.id.course_module_status_view)
        nameView = findViewById(R.id.course_module_name_view)
        chapterListView = findViewById(R.id.course_chapter_show_view)
        topMarginView = findViewById(R.id.chapter_list_top_margin_view)
        bottomMarginView = findViewById(R.id.chapter_list_bottom_margin_view)
        animationWrapper = ViewAnimationWrapper(chapterListView, true)
        toggleListener = ToggleAnimatorListener()
        val clickListener = object : BasicClickListener(null) {

            override fun handleClick2(v: View) {
                super.handleClick2(v)
                // The check for a selected module with no chapters runs before isExpanded is
                // flipped, so such a click changes nothing. Any other click flips the flag even if
                // the animation gate below is closed.
                moduleInfo?.let { moduleInfo ->
                    if (moduleInfo.isSelected && moduleInfo.chapters.size <= 0) {
                        return
                    }
                    moduleInfo.isExpanded = !moduleInfo.isExpanded
                    if (toggleListener.needRunListener) {
                        // Heights are captured only when the list is currently showing, that is,
                        // just before it collapses.
                        if (animationWrapper.isShowing) {
                            // 切换前记录各小节的高度
                            chapterListView.allSectionListView.forEach { sectionListView ->
                                var sectionIndex = sectionListView.childCount
                                // The pre-decrement starts at childCount - 1 and stops after index
                                // 0. Children that are not SingleSectionView, or that have no
                                // sectionInfo, are skipped.
                                while (--sectionIndex >= 0) {
                                    sectionListView.getChildAt(sectionIndex).let { childView ->
                                        if (childView is SingleSectionView) {
                                            childView.sectionInfo?.let {
                                                SingleSectionView.heightByType[SectionType.LESSON] = childView.height
                                                childView.updateLayoutParams()
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // toggleListener gets the start and end callbacks, which close and reopen
                        // needRunListener and adjust the margin views.
                        animationWrapper.toggleWithBottomTopAni(300, toggleListener)
                    }
                }
            }
        }
        statusView.setOnClickListener(clickListener)
        nameView.setOnClickListener(clickListener)
    }

    /**
     * A null item only clears moduleInfo, which disables clicks; the child views keep their
     * current content.
     */
    override fun bind(t: ModuleInfo?) {
        moduleInfo = t
        if (t == null) {
            return
        }
        statusView.setLearnStatus(CourseManager.getModuleStatus(t))
        nameView.text = t.moduleName
        chapterListView.chapters = t.chapters
        val chapterListViewChildCount = chapterListView.childCount
        val chaptersCount = chapterListView.chapters.size
        // Example: with 3 existing children and 5 chapters, children 0 to 2 are rebound and 2 new
        // ones are added for chapters 3 and 4. With 5 children and 2 chapters, children 0 and 1
        // are rebound and indices 4 and 3 are removed.
        val goodSize = chapterListViewChildCount.coerceAtMost(chaptersCount)
        for (index in 0 until goodSize) {
            (chapterListView.getChildAt(index) as ChapterView).bind(chapterListView.chapters[index])
        }
        if (chapterListViewChildCount < chaptersCount) {
            for (index in goodSize until chaptersCount) {
                val singleChapterView = ChapterView(chapterListView.context)
                val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                params.topMargin = DisplayUtils.dpSize8
                params.bottomMargin = DisplayUtils.dpSize8
                singleChapterView.bind(chapterListView.chapters[index])
                chapterListView.addView(singleChapterView, params)
            }
        } else if (chapterListViewChildCount > chaptersCount) {
            // Removing from the highest index down keeps the lower indices still to be removed
            // valid.
            for (index in chapterListViewChildCount - 1 downTo chaptersCount) {
                chapterListView.removeViewAt(index)
            }
        }
        // bind() only hides the margin views; only the animation callbacks make them visible
        // again.
        if (t.chapters.size <= 0) {
            topMarginView.visibility = GONE
            bottomMarginView.visibility = GONE
        }
    }

    override fun getItemView(): View {
        return this
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (cachedHeight == 0) {
            cachedHeight = chapterListView.height
        }
    }

    /**
     * An inner class, so it can read moduleInfo and the margin views of the enclosing ModuleView.
     */
    private inner class ToggleAnimatorListener : AnimatorListenerAdapter() {
        /**
         * False while a toggle animation runs, so clicks during it start no second toggle.
         */
        var needRunListener = true

        /**
         * Unselected modules always get their margins back. A selected module that ended expanded
         * hides them. A selected module that ended collapsed keeps whatever onAnimationStart set.
         */
        override fun onAnimationEnd(animation: Animator) {
            needRunListener = true
            moduleInfo?.let { moduleInfo ->
                if (!moduleInfo.isSelected) {
                    topMarginView.visibility = VISIBLE
                    bottomMarginView.visibility = VISIBLE
                } else {
                    if (moduleInfo.isExpanded) {
                        topMarginView.visibility = GONE
                        bottomMarginView.visibility = GONE
                    }
                }
            }
        }

        /**
         * isExpanded has already been flipped by the click, so a selected module with isExpanded
         * false is collapsing, and its margins are shown as the animation begins.
         */
        override fun onAnimationStart(animation: Animator) {
            needRunListener = false
            moduleInfo?.let { moduleInfo ->
                if (moduleInfo.isSelected && !moduleInfo.isExpanded) {
                    topMarginView.visibility = VISIBLE
                    bottomMarginView.visibility = VISIBLE
                }
            }
        }
    }
}
