/*
 * Used by ProblemAnalyzeFragment as the click listener of its finish view; it holds that fragment
 * so the click can close it.
 */
package app.course.ui;

import android.view.View;

import androidx.annotation.CallSuper;

import app.view.BasicClickListener;

/**
 * After the base click handling, dismisses the owner dialog.
 */
public final class DismissClickListener extends BasicClickListener {
    public final ProblemAnalyzeFragment owner;

    public DismissClickListener(ProblemAnalyzeFragment owner) {
        super(null);
        this.owner = owner;
    }

    @CallSuper
    @Override
    public void handleClick2(View v) {
        super.handleClick2(v);
        owner.dismiss();
    }
}
