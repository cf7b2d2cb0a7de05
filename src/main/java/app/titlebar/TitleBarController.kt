/*
 * Wraps an inflated title-bar layout: it finds the quit button, the title text, two menu
 * containers and a divider line, and controls where the title sits. Either constructor stores its
 * owner (an activity or a fragment) and the root view and then binds the views, so every lateinit
 * field is set before any other call can reach it. The quit button sends the back press to the
 * owning activity, or to the fragment's host activity.
 */
package app.titlebar

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import app.menu.MenuEntry
import app.menu.MenuItemInfo
import app.ui2.DisplayUtils
import app.view.BasicClickListener
import com.prinovik.pycoding.R
import com.eldatia.basic.view.BasicImageView
import com.eldatia.basic.view.BasicTextView
import com.eldatia.basic.view.DivideLineView
import com.eldatia.basic.view.HorizontalLinearLayout

class TitleBarController {
    @JvmField val rootView: View
    private var activity: TitleActivity? = null
    private var fragment: BasicTitleFragment? = null
    lateinit var quitView: BasicImageView
    lateinit var titleView: BasicTextView
    var titlePosition = POSITION_WRAP_CONTENT
        private set
    lateinit var firstaryMenuWrapper: HorizontalLinearLayout
    lateinit var secondaryMenuViewWrapper: FrameLayout
    lateinit var titleDivideLine: DivideLineView
    @JvmField val menuEntries = ArrayList<MenuItemInfo>()
    @JvmField val secondaryMenuList = ArrayList<MenuEntry>()

    constructor(activity: TitleActivity, rootView: ViewGroup) {
        this.activity = activity
        this.rootView = rootView
        bindViews()
    }

    constructor(fragment: BasicTitleFragment, rootView: ViewGroup) {
        this.fragment = fragment
        this.rootView = rootView
        bindViews()
    }

    private fun bindViews() {
        quitView = rootView.findViewById<BasicImageView>(R.id.basic_title_activity_fragment_quit_view)!!
        quitView.setOnClickListener(object : BasicClickListener(null) {
            override fun handleClick2(view: View) {
                super.handleClick2(view)
                // An activity's onBackPressed returns Unit, not null, so the fragment branch runs
                // only when the controller was built with a fragment; nothing happens if that
                // fragment has no host activity.
                activity?.onBackPressed() ?: fragment?.activity?.onBackPressed()
            }
        })
        titleView = rootView.findViewById<BasicTextView>(R.id.basic_title_activity_fragment_title_view)!!
        // Scales the inflated text size by 1.3, so 20px becomes 26px. bindViews runs once per
        // controller, so the scaling does not compound.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleView.textSize * 1.3f)
        // Returns at once, because titlePosition already starts as POSITION_WRAP_CONTENT, so the
        // title keeps the layout params it was inflated with.
        setTitlePosition(POSITION_WRAP_CONTENT)
        setTitle("")
        firstaryMenuWrapper = rootView.findViewById<HorizontalLinearLayout>(R.id.basic_title_activity_fragment_firstary_menu_wrapper)!!
        secondaryMenuViewWrapper = rootView.findViewById<FrameLayout>(R.id.basic_title_activity_secondary_menu_wrapper)!!
        titleDivideLine = rootView.findViewById<DivideLineView>(R.id.basic_title_activity_title_divide_line)!!
        titleDivideLine.visibility = View.VISIBLE
    }

    fun showQuitView() {
        quitView.visibility = View.VISIBLE
    }

    fun setTitle(title: String) {
        titleView.text = title
    }

    /**
     * Returns early when the position is unchanged. POSITION_CENTER centres the title in the
     * parent with no margins. Any other value places it after the quit view, with 10dp margins on
     * both sides.
     */
    fun setTitlePosition(position: Int) {
        if (titlePosition == position) return
        val layoutParams = titleView.layoutParams as RelativeLayout.LayoutParams
        if (position == POSITION_CENTER) {
            layoutParams.alignWithParent = true
            layoutParams.removeRule(RelativeLayout.END_OF)
            layoutParams.marginStart = 0
            layoutParams.marginEnd = 0
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        } else {
            layoutParams.alignWithParent = false
            layoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT)
            layoutParams.addRule(RelativeLayout.END_OF, R.id.basic_title_activity_fragment_quit_view)
            layoutParams.marginStart = DisplayUtils.dpSize10.toInt()
            layoutParams.marginEnd = DisplayUtils.dpSize10.toInt()
        }
        titlePosition = position
    }

    companion object {
        const val POSITION_CENTER = 2
        const val POSITION_WRAP_CONTENT = 1
    }
}
