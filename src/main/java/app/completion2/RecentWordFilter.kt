/*
 * Returns true for a SearchMatch that ends past startLimit, has a negative start, or whose stored
 * word no longer equals the source text at its range. Otherwise it returns false outside the
 * startBound..endBound window, and true only when keyword contains the word.
 */
package app.completion2

import android.text.TextUtils
import editor.completion.SearchMatch
import app.iter.IntBox

internal class RecentWordFilter(private val startLimit: Int, private val sourceText: String, private val startBound: IntBox, private val endBound: IntBox, private val keyword: String) : (SearchMatch) -> Boolean {
    override fun invoke(recentWordBean: SearchMatch): Boolean {
        if (recentWordBean.endIndex > startLimit) {
            return true
        }
        if (recentWordBean.startIndex < 0) {
            return true
        }
        val text = sourceText.substring(recentWordBean.startIndex, recentWordBean.endIndex)
        if (!TextUtils.equals(recentWordBean.wordName, text)) {
            // 最近使用的代码已经被修改，不再考虑这个建议
            return true
        }
        // Either edge outside the window rejects the match. For example, with bounds 10..20 a
        // match at 8..12 gives false.
        if (startBound.value > recentWordBean.startIndex || endBound.value < recentWordBean.endIndex) {
            return false
        }
        return keyword.indexOf(recentWordBean.wordName) != -1
    }
}
