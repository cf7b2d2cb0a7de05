/*
 * Builds the fragment's view by inflating a title-bar layout, handing a TitleBarController for it
 * to the subclass, and then adding the subclass's own content view inside that layout. The stored
 * content view is what wrapContentView returns.
 */
package app.titlebar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.prinovik.pycoding.R

abstract class BasicTitleFragment : BasicFragment() {
    abstract fun onTitleBarCreated(titleBarController: TitleBarController)
    abstract fun createContentView(inflater: LayoutInflater, rootView: ViewGroup): View?
    var contentView3: View? = null

    final override fun createContentView(inflater: LayoutInflater, root: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.activity_fragment_bastic_title, root, false) as ViewGroup
        onTitleBarCreated(TitleBarController(this, rootView))
        val c = createContentView(inflater, rootView)
        if (c != null) {
            rootView.addView(c)
            contentView3 = c
        }
        return rootView
    }

    /**
     * Returns null until createContentView has added a non-null content view.
     */
    final override fun wrapContentView(createdView: View): View? {
        return contentView3
    }
}
