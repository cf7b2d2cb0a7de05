/*
 * Shows either a centered circular progress indicator with a percentage label or a full-size
 * failure message. The init block inflates the progress layout and creates the failure TextView,
 * stacking both in this FrameLayout. After that, showLoadingTip and showLoadFailed each switch
 * which of the two is visible. updateProgress fills in the bar and label while loading.
 */
package app.loading2

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.prinovik.pycoding.R
import java.util.Locale

class ProgressLoadingView : FrameLayout, LoadingViewComponent {
    /**
     * Set as the bar's max on each showLoadingTip, so updateProgress values from 0 to 100 read as
     * percentages.
     */
    private val maxProgress = 100
    private val loadingContainer: LinearLayout
    private val progressBar: ProgressBar
    private val progressText: TextView
    private val failedText: TextView
    /**
     * Public JVM field filled by setOnReloadListener; this class itself never reads it.
     */
    @JvmField var reloadListener: ReloadListener? = null

    constructor(context: Context) : this(context, 0)

    constructor(context: Context, style: Int) : super(context, null, 0, 0)

    init {
        // Inflated without a parent and then added with centered wrap-content params; the !!
        // lookups throw at construction if the layout lacks either id.
        loadingContainer =
            LayoutInflater.from(context).inflate(R.layout.circle_progress_bar, null) as LinearLayout
        progressBar = loadingContainer.findViewById<ProgressBar>(R.id.basic_circle_progress_bar)!!
        progressText = loadingContainer.findViewById<TextView>(R.id.tv_basic_circle_progress_show)!!
        var layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.gravity = Gravity.CENTER
        this.addView(loadingContainer, layoutParams)
        // Covers the whole view and starts hidden; its click listener is attached once here and
        // stays for every later failure.
        failedText = TextView(context)
        failedText.visibility = View.GONE
        failedText.gravity = Gravity.CENTER
        failedText.setOnClickListener(ReloadClickListener(this))
        layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        layoutParams.gravity = Gravity.CENTER
        this.addView(failedText, layoutParams)
    }

    override fun showLoadingTip(loadingTip: LoadingTip) {
        // Progress is cleared first so a value left from an earlier load is not shown.
        progressBar.progress = 0
        progressBar.max = maxProgress
        loadingContainer.visibility = View.VISIBLE
        failedText.visibility = View.GONE
    }

    override fun showLoadFailed(loadFailedType: LoadFailedType) {
        // Any other type keeps whatever text was set before, yet the failure view is still made
        // visible below.
        when (loadFailedType) {
            LoadFailedType.NETWORK_NOT_AVAILABLE -> failedText.text =
            c9.m_2.getString(
                R.string.load_failed_network_not_available_tips
            )

            LoadFailedType.DATA_ERROR -> failedText.text =
            c9.m_2.getString(
                R.string.load_failed_data_error_tips
            )

            LoadFailedType.EMPTY_DATA -> failedText.text = c9.m_2.getText(R.string.load_failed_data_empty_tips)
            else -> {
            }
        }
        loadingContainer.visibility = View.GONE
        failedText.visibility = View.VISIBLE
    }

    override fun showLoadingText(loadingText: CharSequence) {
        // do nothing
    }

    override fun dismiss() {
    }

    override fun updateProgress(progress: Int) {
        progressBar.progress = progress
        var percentText: String?
        val progressTextStr = c9.m_2.getString(R.string.progress_percent_tip_text_format)
        percentText = ""
        try {
            // A fixed locale keeps digit formatting the same on every device; if formatting
            // throws, the label is set to an empty string.
            percentText = String.format(Locale.CHINA, progressTextStr, progress)
        } catch (e: Exception) {
            // just ignore it
        }
        progressText.text = percentText
    }

    override fun dismissAfterDelay(delayTime: Long) {

    }

    override fun getViewComponent(): View {
        return this
    }

    override fun setOnReloadListener(reloadListener: ReloadListener) {
        this.reloadListener = reloadListener
    }


}
