/*
 * Collapses a CaseResultView's detail panel with zero duration when posted.
 */
package app.judge.view

class DismissRunnable(val target: CaseResultView): Runnable {
    val ANI_DURATION = 0L
    override fun run() {
        target.detailAnimator.dismissWithBottomToTopAnimation(ANI_DURATION)
    }
}
