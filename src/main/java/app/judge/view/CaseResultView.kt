/*
 * Shows one test case's judge outcome as a card: a header with the case number, verdict text and
 * icon, plus a collapsible panel with the case's input, actual output and expected output. Callers
 * hand items to bind, which fills the verdict and texts through setCaseJudgeResult, then adjusts
 * the header for caseStatus, and finally collapses the detail panel so a reused card never starts
 * expanded. The init block inflates the layout and attaches a ClickDispatcher with DEFAULT_STATE.
 * That dispatcher then reads judgeResult and detailAnimator from this view to expand or collapse
 * the details.
 */
package app.judge.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import app.adapter.ViewBinder
import app.judge.Verdict as CommitStatus
import app.judge.view.ProblemSolveResultView.CaseItemData
import app.task.ReportTask
import app.ui2.DisplayUtils
import c9.m_2.getColor as getResColor
import c9.m_2.getDrawable as getResDrawable
import c9.m_2.getString as getResString
import app.view.MaxSizeCardView
import com.prinovik.pycoding.R
import com.prinovik.vide.problem_judge.judge.CaseInputOutputShowView
import com.eldatia.basic.view.BasicImageView
import com.eldatia.basic.view.BasicTextView
import com.eldatia.basic.view.VerticalLinearLayout
import com.eldatia.basic.view.animation.ViewAnimationWrapper
import app.config.Logger

class CaseResultView(context: Context) : MaxSizeCardView(context),
    ViewBinder<CaseItemData?> {

    val maskView: View
    val iconView: BasicImageView
    val indexView: BasicTextView
    val verifyResultView: BasicTextView
    val shrinkView: BasicImageView
    val detailWrapper: VerticalLinearLayout
    val inputView: CaseInputOutputShowView
    val actualOutputView: CaseInputOutputShowView
    val expectedOutputView: CaseInputOutputShowView

    /**
     * Last bound item, stored even when null; ClickDispatcher reads its caseStatus to decide
     * whether the details may be toggled.
     */
    var judgeResult: CaseItemData? = null

    /**
     * Shows and hides detailWrapper; ClickDispatcher reads its inAnimation and isShowing flags.
     */
    val detailAnimator: ViewAnimationWrapper

    override fun getItemView(): View {
        return this
    }

    override fun bind(resultInfo: CaseItemData?) {
        Logger.log("SingleCaseJudgeResultView", "bindData() called with: data = $resultInfo")
        judgeResult = resultInfo
        // A null item only clears judgeResult, and every child view keeps what the previous bind
        // put there.
        if (resultInfo == null) return
        // Displayed numbering starts at 1, so caseIndex 0 is shown as case 1.
        var caseIndex = resultInfo.caseIndex + 1
        indexView.text = String.format(
            getResString(R.string.problem_case_index_text_format),
            caseIndex
        )
        // This runs before the status branch, so status 0 then clears the icon it set, and status
        // 1 replaces the header and verdict text with the verifying state.
        setCaseJudgeResult(resultInfo.caseJudgeResult)
        val judgeStatus = resultInfo.caseStatus
        // Status 0 shows the mask, status 1 shows the loading state
        if (judgeStatus == 0) {
            iconView.setImageDrawable(null)
            maskView.setVisibility(View.VISIBLE)
            iconView.animate().cancel()
            // The loading animation turns the icon with rotationBy, which adds to the current
            // angle, so the angle is reset to 0.
            iconView.rotation = 0f
        } else {
            maskView.setVisibility(View.GONE)
            if (judgeStatus == 1) {
                indexView.text = String.format(
                    getResString(R.string.problem_case_verifying_tips),
                    caseIndex
                )
                verifyResultView.text = ""
                iconView.setImageDrawable(getResDrawable(R.drawable.ic_loading_static))
                startLoadingAnimation()
            } else {
                iconView.animate().cancel()
                iconView.rotation = 0f
            }
        }
        // Each bind collapses the details with zero duration. When the panel has no height yet,
        // the collapse is queued with post and runs later on the main thread.
        if (detailWrapper.height > 0) {
            detailAnimator.dismissWithBottomToTopAnimation(0)
        } else post(DismissRunnable(this))
    }

    private fun setCaseJudgeResult(resultInfo: SingleCaseJudgeResult?) {
        // A null result still sets the tips to the not-verified text with no icon, but leaves the
        // input and output texts from an earlier bind.
        setCaseResultTips(commitStatus = resultInfo?.commitStatus)
        resultInfo?.run {
            setCaseInput(caseData.input)
            setCaseActuallyOutput(actualOutput)
            setCaseExceptedOutput(caseData.output)
        }
    }

    private fun setCaseInput(input: String?) {
        this.inputView.text = input
    }

    private fun setCaseActuallyOutput(output: String?) {
        this.actualOutputView.text = output
    }

    private fun setCaseExceptedOutput(output: String?) {
        this.expectedOutputView.text = output
    }

    /**
     * Picks verdict text and icon per status. A non-null status outside these five falls to the
     * else branch with the not-verified text and no icon, yet still gets the not-accept colour
     * below.
     */
    private fun setCaseResultTips(commitStatus: CommitStatus?) {
        val icon = when (commitStatus) {
            CommitStatus.ACCEPT -> {
                verifyResultView.text = getResString(R.string.problem_case_accept_tips_text)
                getResDrawable(R.drawable.ic_solve_status_accept)
            }

            CommitStatus.RUNTIME_ERROR -> {
                verifyResultView.text = getResString(R.string.problem_case_runtime_error_tips_text)
                getResDrawable(R.drawable.ic_solve_status_not_accept)
            }

            CommitStatus.WRONG_ANSWER -> {
                verifyResultView.text = getResString(R.string.problem_case_wrong_answer_tips_text)
                getResDrawable(R.drawable.ic_solve_status_not_accept)
            }

            CommitStatus.TIMEOUT -> {
                verifyResultView.text = getResString(R.string.problem_case_timeout_tips_text)
                getResDrawable(R.drawable.ic_solve_status_not_accept)
            }

            CommitStatus.COMPILE_ERROR -> {
                verifyResultView.text = getResString(R.string.problem_case_compile_error_tips_text)
                getResDrawable(R.drawable.ic_solve_status_not_accept)
            }

            else -> {
                verifyResultView.text = getResString(R.string.problem_case_not_verify_tips_text)
                null
            }
        }
        iconView.setImageDrawable(icon)
        // A null status reuses the header's current text colour so the verdict text matches it.
        val color = if (commitStatus == null) {
            indexView.currentTextColor
        } else {
            getResColor(
                if (commitStatus == CommitStatus.ACCEPT) R.color.problem_accept
                else R.color.problem_not_accept
            )
        }
        verifyResultView.setTextColor(color)
    }

    /**
     * One full turn of 360 degrees in 1000 ms at constant speed, with a ReportTask for this view
     * as the end action.
     */
    fun startLoadingAnimation() {
        iconView.animate()
            .rotationBy(360f)
            .setDuration(1000)
            .withEndAction(ReportTask(7, this))
            .setInterpolator(LinearInterpolator())
            .start()
    }

    companion object {
        /**
         * Passed to ClickDispatcher as callId; the value 0 selects its expand/collapse branch.
         */
        const val DEFAULT_STATE: Int = 0
    }

    init {
        setRadius(DisplayUtils.dpSize5.toFloat())
        setElevation(0f)
        val mainContentView =
            LayoutInflater.from(context).inflate(R.layout.view_single_problem_case_verify_result, this, false)
        maskView = mainContentView.findViewById(R.id.problem_case_verify_result_view_mask)
        iconView = mainContentView.findViewById(R.id.problem_case_verify_result_icon_view)
        indexView = mainContentView.findViewById(R.id.problem_case_index_view)
        verifyResultView = mainContentView.findViewById(R.id.problem_case_verify_result_view)
        shrinkView = mainContentView.findViewById(R.id.problem_case_verify_result_shrink_view)
        detailWrapper = mainContentView.findViewById(R.id.problem_case_detail_view_wrapper)
        inputView = mainContentView.findViewById(R.id.problem_case_input_show_view)
        actualOutputView = mainContentView.findViewById(R.id.problem_case_actually_output_show_view)
        expectedOutputView = mainContentView.findViewById(R.id.problem_case_expected_output_show_view)
        // Built only after detailWrapper is looked up, because it wraps that view.
        detailAnimator = ViewAnimationWrapper(detailWrapper)
        addView(mainContentView)
        mainContentView.setOnClickListener(ClickDispatcher(this, DEFAULT_STATE))
    }
}
