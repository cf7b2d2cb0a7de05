/*
 * Routes a click by callId: 0 toggles the details of a CaseResultView, and any other value treats
 * target as a callback dialog and fires its positive action. The target must match the callId, or
 * the cast throws ClassCastException.
 */
package app.judge.view

import android.view.KeyEvent
import app.dialog.CallbackDialog as ActionDialog
import app.dialog.OwnerButtonListener

class ClickDispatcher(val target: KeyEvent.Callback, val callId: Int) : android.view.View.OnClickListener {
    override fun onClick(view: android.view.View) {
        when(callId){
            0 -> {
                val view = (target as CaseResultView)
                val detailAnimator = view.detailAnimator
                // Taps during a running animation are ignored, which keeps the arrow rotation and
                // the panel state in step.
                if (!detailAnimator.inAnimation) {
                    // Details can only be toggled for cases in status 2
                    if ((view.judgeResult?.caseStatus == 2)) {
                        // The arrow turns back 90 degrees when collapsing and forward 90 when
                        // expanding, timed with the 300 ms panel toggle.
                        view.shrinkView.animate().setDuration(300).rotationBy(if (detailAnimator.isShowing)(-90f) else(90f)).start()
                        detailAnimator.toggleWithBottomTopAni(300)
                    }
                }
            }
            else -> {
                val dialog = target as ActionDialog<*>
                // The dialog's action callback runs as its positive click does.
                dialog.callback?.let { OwnerButtonListener(dialog).onPositive(dialog) }
            }
        }
    }
}
