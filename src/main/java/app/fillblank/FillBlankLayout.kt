/*
 * Builds a fill-in-the-blank view: a text view whose BlankSpans mark the gaps, with BlankView
 * chips laid out in rows beneath it. Tapping a free chip claims the first span that has no chip in
 * spanToView and animates the chip onto it. Tapping it again releases the span, resets the span's
 * text to spaces and animates the chip back. Any text change moves attached chips to their spans'
 * new pixel positions and sends the answer list to the listener. onMeasure both measures and
 * positions the children, so onLayout has nothing to do.
 */
package app.fillblank

import android.content.Context
import android.text.Editable
import android.text.Layout
import android.text.style.BackgroundColorSpan
import android.view.View
import android.view.ViewGroup
import app.garvira.EditorCallbackRunnable
import app.garvira.EditorRunnable
import app.course.content.UserAnswerChangeable
import app.course.content.UserAnswerChangedListener
import app.span.FixedLineHeightSpan
import app.text.BaseTextWatcher
import app.ui2.DisplayUtils
import c9.m_2.getColor as colorOf
import c9.m_2.getDrawable as drawableOf
import app.view.BasicClickListener
import com.prinovik.pycoding.R
import com.eldatia.basic.view.BasicTextView

class FillBlankLayout(context: Context) : ViewGroup(context), UserAnswerChangeable<List<String?>> {
    /**
     * A released blank is rewritten as blankSpacing * 2 spaces, which is 10 with the value 5.
     */
    @JvmField val blankSpacing = 5
    @JvmField val textShowView = BasicTextView(context).apply {
        setTextIsSelectable(false)
    }
    @JvmField val fontMetricsCache = FixedLineHeightSpan(textShowView.getPaint().getFontMetricsInt())
    @JvmField val blankViews = ArrayList<BlankView>()
    /**
     * Maps each span to the chip now filling it. Entries are added when a chip claims a span and
     * removed when it is tapped again.
     */
    private val spanToView = LinkedHashMap<BlankSpan, BlankView>()//已经设置匹配BlankView的BlankSpan
    /**
     * The order of this list sets both the answer order and which free span counts as first.
     */
    @JvmField val blankSpans = ArrayList<BlankSpan>()
    /**
     * Has one entry per span in blankSpans order, with "" for a span that has no chip. For
     * example, three spans with only the second filled by "x" give ["", "x", ""].
     */
    val userAnswer: List<String?>
        get() {
            val list: MutableList<String?> = ArrayList<String?>()
            for (blankSpan in this.blankSpans) {
                val blankView = spanToView.get(blankSpan)
                list.add(if (blankView == null) "" else blankView.getTextString())
            }
            return list
        }
    @JvmField
    var userAnswerChangedListener: UserAnswerChangedListener<List<String?>>? = null

    init {
        val dpSize15 = DisplayUtils.dpSize15
        // There is no right padding, so the chip rows can run to the view's right edge.
        setPadding(dpSize15, dpSize15, 0, dpSize15)
        // The 64dp bottom margin on the text view keeps the chip rows below it.
        addView(
            this.textShowView,
            ViewGroup.MarginLayoutParams(-2, -2).apply { bottomMargin = DisplayUtils.dpSize64 })
        // This runs after every edit, including the replace a chip makes when it is released, so
        // attached chips track their spans as the text reflows.
        this.textShowView.addTextChangedListener(object : BaseTextWatcher() {
            override fun afterTextChanged(editable: Editable) {
                super.afterTextChanged(editable)
                for (blankView in blankViews) {
                    // 根据匹配的BlankSpan确定新的坐标
                    val editText = textShowView.getEditableText() ?: continue
                    val blankSpan = blankView.getBlankSpan() ?: continue
                    val computeBlankInfo = computeBlankInfo(blankSpan, editText)
                    val blankX = computeBlankInfo.x
                    val blankY = computeBlankInfo.y
                    // A detached span or a layout that is not ready leaves -1 in BlankInfo, and
                    // the chip then keeps its current translation.
                    if (computeBlankInfo.start <= -1 || computeBlankInfo.end <= -1 || blankX <= -1 || blankY <= -1) {
                        continue
                    }
                    // The layout positions set in onMeasure stay fixed, so the offset goes into
                    // translation. For example, text view left 15, blankX 40 and chip left 100
                    // give translationX -45.
                    blankView.setTranslationX((textShowView.getLeft() + blankX - blankView.getLeft()).toFloat())
                    blankView.setTranslationY((textShowView.getTop() + blankY - blankView.getTop()).toFloat())
                }
                userAnswerChangedListener?.onChanged(this@FillBlankLayout.userAnswer)
            }
        })
    }

    /**
     * Gives the BlankInfo of the first span in blankSpans that has no chip. It is null when every
     * span is filled or there is no editable text, and its x and y may still be -1.
     */
    private val firstVisibleBlank: BlankInfo?
        get() {
            val editText = textShowView.getEditableText() ?: return null
            for (blankSpan in blankSpans) {
                if (spanToView.get(blankSpan) == null) {
                    return computeBlankInfo(blankSpan, editText)
                }
            }
            return null
        }

    override fun setUserAnswerChangedListener(userAnswerChangedListener: UserAnswerChangedListener<List<String?>>) {
        this.userAnswerChangedListener = userAnswerChangedListener
    }

    /**
     * Children added without params get MarginLayoutParams, which the cast in onMeasure requires.
     */
    override fun generateDefaultLayoutParams(): LayoutParams? {
        return ViewGroup.MarginLayoutParams(-2, -2)
    }

    // Children are positioned in onMeasure
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val childCount = getChildCount()
        if (childCount > 0) {
            var index = 0
            do {
                val nextIndex = index + 1
                val child = getChildAt(index)
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0)
                index = nextIndex
            } while (nextIndex < childCount)
        }
        // super.onMeasure supplies the base size, which the loop below only grows through max.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        var measuredWidth = getMeasuredWidth()
        var measuredHeight = getMeasuredHeight()
        // This second pass lays out the children. The text view goes at the top padding, and the
        // chips flow left to right from below it.
        var x = getPaddingLeft()
        var y = getPaddingTop()
        val childCount2 = getChildCount()
        var childIndex = 0
        val measuredWidth2 = getMeasuredWidth()
        if (childCount2 > 0) {
            var lineTop = y
            var maxBottom = 0
            do {
                val nextIndex = childIndex + 1
                val child = getChildAt(childIndex)
                val layoutParams = child.getLayoutParams() as MarginLayoutParams
                var left = x + layoutParams.leftMargin
                var right = left + child.getMeasuredWidth()
                val bottomAtY = y + child.getMeasuredHeight()
                val bottom: Int
                if (child == this.textShowView) {
                    y += layoutParams.topMargin
                    bottom = bottomAtY + layoutParams.topMargin
                    child.layout(left, y, right, bottom)
                    // The first chip row starts under the text view's bottom plus its bottom
                    // margin.
                    lineTop = bottom + layoutParams.bottomMargin
                    x = getPaddingLeft()
                } else {
                    // Wraps a chip to a new row. For example, with width 300, x 250 and chip width
                    // 80, right is 330, which exceeds 300, so the chip moves back to the left
                    // padding and drops to the lowest bottom seen so far.
                    if (right > measuredWidth2) {
                        left = getPaddingLeft() + layoutParams.leftMargin
                        right = left + child.getMeasuredWidth()
                        lineTop = Math.max(maxBottom, bottomAtY + layoutParams.bottomMargin)
                    }
                    y = lineTop + layoutParams.topMargin
                    bottom = y + child.getMeasuredHeight()
                    child.layout(left, y, right, bottom)
                    x = right + layoutParams.rightMargin
                }
                // maxBottom holds the lowest bottom, margin included, across all children placed
                // so far. It feeds both row wrapping and the measured height.
                maxBottom = Math.max(bottom + layoutParams.bottomMargin, maxBottom)
                measuredWidth = Math.max(measuredWidth, right + layoutParams.rightMargin + getPaddingRight())
                measuredHeight = Math.max(measuredHeight, maxBottom + getPaddingBottom())
                childIndex = nextIndex
            } while (nextIndex < childCount2)
        }
        // 1073741824 is MeasureSpec.EXACTLY. An exact spec keeps the given size, and any other
        // mode takes the grown content size.
        setMeasuredDimension(
            if (MeasureSpec.getMode(widthMeasureSpec) == 1073741824) measuredWidth2 else measuredWidth,
            if (MeasureSpec.getMode(heightMeasureSpec) == 1073741824) getMeasuredHeight() else measuredHeight
        )
    }

    /**
     * Finds the span's character range and the pixel position of its start inside the text view. x
     * is the line's left plus the width of the text before the span on that line, and y is the
     * line's top. For example, a span at offset 12 on a line starting at 8 gets x = lineLeft +
     * width of characters 8..11. The fields stay -1 when the span is detached or no layout exists
     * yet.
     */
    fun computeBlankInfo(blankSpan: BlankSpan, editable: Editable): BlankInfo {
        val blankInfo = BlankInfo()
        blankInfo.span = blankSpan
        blankInfo.start = editable.getSpanStart(blankSpan)
        blankInfo.end = editable.getSpanEnd(blankSpan)
        if (blankInfo.start < 0 || blankInfo.end < 0) {
            return blankInfo
        }
        val position: Pair<Int, Int>
        val layout = textShowView.getLayout()
        val editableText = textShowView.getEditableText()
        if (layout == null || editableText == null) {
            position = Pair(-1, -1)
        } else {
            val lineForOffset = layout.getLineForOffset(blankInfo.start)
            val lineStart = layout.getLineStart(lineForOffset)
            var width = 0.0f
            // When the span opens its line, the width stays 0 and no measurement is done.
            if (lineStart < blankInfo.start) {
                width =
                    Layout.getDesiredWidth(editableText.subSequence(lineStart, blankInfo.start), textShowView.getPaint())
            }
            position =
                Pair((layout.getLineLeft(lineForOffset) + width).toInt(), layout.getLineTop(lineForOffset))
        }
        if (position.first >= 0 && position.second >= 0) {
            blankInfo.x = position.first
            blankInfo.y = position.second
        }
        return blankInfo
    }

    /**
     * A chip that fills a blank on its first tap and releases it on the next. owner gives it
     * access to the layout's spans, map and text view.
     */
    class BlankView(context: Context, private val owner: FillBlankLayout) : BasicTextView(context) {
        /**
         * The color is captured before any change so that each click can restore it.
         */
        @JvmField val originalTextColor = this.currentTextColor
        @JvmField var blankSpan: BlankSpan? = null
        /**
         * While this is true, clicks return at once, and both click paths set it.
         */
        @JvmField var answered = false
        @JvmField val style: Int

        companion object {
            private const val NO_STATE = 0
            private const val FILL_STATE = 1
        }

        init {
            style = FILL_STATE
            setIncludeFontPadding(false)
            setTextColor(originalTextColor)//保存默认值，有变化就原样恢复
            setBackground(drawableOf(R.drawable.course_select_fill_problem_item_background))
            val dpSize5 = DisplayUtils.dpSize5
            setPadding(dpSize5, dpSize5, dpSize5, dpSize5)
            setOnClickListener(object : BasicClickListener(null) {
                override fun handleClick2(v: View) {
                    super.handleClick2(v)
                    if (answered) {
                        return
                    }
                    val blankSpan = blankSpan
                    if (blankSpan != null) {
                        val editable = owner.textShowView.getEditableText()
                        if (editable != null) {
                            // The chip is detached before the text is edited. The replace below
                            // fires the text watcher, which then skips this chip, and userAnswer
                            // reports "" for the span.
                            this@BlankView.blankSpan = null
                            owner.spanToView.remove(blankSpan)
                            val spanStart = editable.getSpanStart(blankSpan)
                            val spanEnd = editable.getSpanEnd(blankSpan)
                            if (spanStart > -1 && spanEnd > -1) {
                                // The filled text is replaced with spaces, and the span is set
                                // again over exactly that new range. 33 is
                                // Spannable.SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at either edge
                                // stays outside the span.
                                val repeatString =
                                    " ".repeat(owner.blankSpacing * 2)
                                editable.replace(spanStart, spanEnd, repeatString)
                                editable.setSpan(
                                    blankSpan,
                                    spanStart,
                                    spanStart + repeatString.length,
                                    33
                                )
                            }
                        }
                        // Animating the translation to zero sends the chip back to its row slot
                        // from onMeasure.
                        this@BlankView.animate().translationX(0.0f).translationY(0.0f)
                            .setDuration(400)
                            .withEndAction(EditorCallbackRunnable(2, null, this@BlankView))
                            .start()
                        setTextColor(originalTextColor)
                        setBackground(drawableOf(R.drawable.course_select_fill_problem_item_background))
                        answered = true
                    } else {
                        // 匹配一个没有答案BlankView的BlankSpan
                        val firstVisibleBlank = owner.firstVisibleBlank
                        if (firstVisibleBlank != null) {
                            val blankSpan2 = firstVisibleBlank.span
                            if (blankSpan2 != null) {
                                this@BlankView.blankSpan = blankSpan2
                                owner.spanToView[blankSpan2] = this@BlankView
                                val x = owner.textShowView.getLeft() + firstVisibleBlank.x
                                val y = owner.textShowView.getTop() + firstVisibleBlank.y
                                // This offset is from the chip's layout slot, and translationXBy
                                // adds it to the current translation, so it lands on target only
                                // when the chip starts at translation 0.
                                val dx1 = x - this@BlankView.getLeft()
                                val dy1 = y - this@BlankView.getTop()
                                val editorRunnable =
                                    EditorRunnable(owner, firstVisibleBlank, this@BlankView, 1)
                                this@BlankView.animate().translationXBy(dx1.toFloat())
                                    .translationYBy(dy1.toFloat()).setDuration(400)
                                    .withEndAction(
                                        EditorCallbackRunnable(2, editorRunnable, this@BlankView)
                                    ).start()
                                setTextColor(originalTextColor)
                                setBackground(drawableOf(R.drawable.course_select_fill_problem_item_background))
                                answered = true
                            }
                        }
                    }
                }
            })
        }

        fun getBlankSpan(): BlankSpan? {
            return blankSpan
        }
    }

    /**
     * The background color marks a blank in the text. Each instance serves as the key for
     * spanToView and as a list entry.
     */
    class BlankSpan :
        BackgroundColorSpan(colorOf(R.color.course_select_fill_problem_blank_background_color))

    /**
     * Holds a span's range and pixel position in the text view. A value of -1 means it could not
     * be resolved.
     */
    class BlankInfo {
        var span: BlankSpan? = null
        var start: Int = -1
        var end: Int = -1
        var x: Int = -1
        var y: Int = -1
    }
}
