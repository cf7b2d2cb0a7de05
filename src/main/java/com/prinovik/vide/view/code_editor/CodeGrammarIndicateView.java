/*
 * An icon for the editor's grammar check result, with four states each mapped to its own
 * background drawable. The constructor shows the accept drawable to match the initial ACCEPT
 * state. startRotation spins the view once, and setGrammarStatus stops any spin and resets the
 * rotation before swapping the drawable.
 */
package com.prinovik.vide.view.code_editor;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import c9.m_2;
import kotlin.jvm.internal.Intrinsics;

import com.prinovik.pycoding.R;
import com.eldatia.basic.view.BasicImageView;

import kotlin.NoWhenBranchMatchedException;

import app.garvira.TaskRunnable;

public final class CodeGrammarIndicateView extends BasicImageView {

    public static enum GrammarStatus {
        TESTING,
        ACCEPT,
        WARNS,
        ERRORS,
    }

    /**
     * Must agree with the drawable set in the constructor, since setGrammarStatus skips all work
     * when the new state equals this one.
     */
    public GrammarStatus grammarStatus = GrammarStatus.ACCEPT;

    public CodeGrammarIndicateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        setBackground(m_2.getDrawable(R.drawable.ic_solve_status_accept));
    }

    public static final int INITIAL_STATE = 0;

    public final void startRotation() {
        // 执行旋转动画
        animate()
                .rotationBy(360f) // 旋转 360 度
                .setDuration(1000) // 动画持续时间 1 秒
                .withEndAction(new TaskRunnable(6, this))
                .setInterpolator(new LinearInterpolator())
                .start();
    }

    public final GrammarStatus getGrammarStatus() {
        return grammarStatus;
    }

    public final void setGrammarStatus(final GrammarStatus grammarStatus) {
        Intrinsics.checkNotNullParameter(grammarStatus, "grammarStatus");
        if (this.grammarStatus == grammarStatus) {
            return;
        }
        {
            // 取消先前的动画
            animate().cancel();
            // Cancelling leaves the view at whatever angle it had reached, so rotation is reset to
            // 0 to keep the new icon upright.
            setRotation(0f);
        }
        final Drawable drawable;
        switch (grammarStatus) {
            case TESTING: {
                drawable = m_2.getDrawable(R.drawable.ic_loading_static);
                break;
            }
            case ACCEPT: {
                drawable = m_2.getDrawable(R.drawable.ic_solve_status_accept);
                break;
            }
            case WARNS: {
                drawable = m_2.getDrawable(R.drawable.ic_grammar_warning);
                break;
            }
            case ERRORS: {
                drawable = m_2.getDrawable(R.drawable.ic_solve_status_not_accept);
                break;
            }
            default: {
                // Reached only by an enum constant that has no case above.
                throw new NoWhenBranchMatchedException();
            }
        }
        setBackground(drawable);
        // Assigned after the drawable is applied, so a failure while getting the drawable leaves
        // the old state in place.
        this.grammarStatus = grammarStatus;
    }
}
