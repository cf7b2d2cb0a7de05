/*
 * Base bottom dialog that places subclass content under an optional title. createContentView
 * inflates a shared layout and shows the text from getDialogTitle, hiding the title view when that
 * text is empty. It then appends the view from createContent to the wrapper, filling it in both
 * directions.
 */
package app.dialog2

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.codeview.DialogSizes
import app.ui2.DisplayUtils
import com.prinovik.pycoding.R
import com.eldatia.basic.view.BasicTextView

abstract class TitleDialogFragment : BaseBottomDialog() {
    private var titleView: BasicTextView? = null
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_common_title_dialog, container, false) as ViewGroup
        // The !! throws if the layout lacks this wrapper.
        val titleViewWrapper = view.findViewById<ViewGroup>(R.id.content_view_wrapper_layout)!!
        titleView = titleViewWrapper.findViewById<BasicTextView>(R.id.fragment_dialog_title_view)?.apply {
            val padding = DisplayUtils.defaultPadding
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * 1.2f)
        }
        val title = getDialogTitle()
        titleView?.apply {
            setText(title)
            visibility = if (title.isEmpty()) View.GONE else View.VISIBLE
        }
        val content = createContent(inflater, container)
        titleViewWrapper.addView(content, ViewGroup.LayoutParams(-1, -1))
        return view
    }

    protected abstract fun createContent(inflater: LayoutInflater, container: ViewGroup?): View?
    protected open fun getDialogTitle(): String {
        return ""
    }

    override fun getBackgroundColor(): Int {
        return requireContext().getColor(R.color.page_background_color)
    }

    override fun getCornerRadius(): Int {
        return DisplayUtils.dpSize15
    }
}
