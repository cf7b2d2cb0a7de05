/*
 * Animation callback for showing the symbol panel: it makes the symbol list visible as the
 * animation starts, then asks each of its children to lay out again once the animation ends.
 */
package app.ui;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;

import android.animation.AnimatorListenerAdapter;

public final class ShowPanelAnimationListener extends AnimatorListenerAdapter {

    public final SymbolPanelView panel;

    public ShowPanelAnimationListener(final SymbolPanelView panel) {
        this.panel = panel;
    }

    @Override
    public final void onAnimationEnd(final Animator animator) {
        final ViewGroup list = this.panel.symbolList;
        final var childCount = list.getChildCount();
        int i = 0;
        // An empty list skips the do-while, whose body runs at least once and would otherwise call
        // getChildAt(0) on no children.
        if(childCount <= 0) {
            return;
        }
        do {
           final var index = i;
           i = i + 1;
           list.getChildAt(index).requestLayout();
        } while(i < childCount);
    }

    @Override
    public final void onAnimationStart(final Animator animation) {
        this.panel.symbolList.setVisibility(View.VISIBLE);
    }
}
