/*
 * Animation callback for hiding the symbol panel: when the dismiss animation ends it sets the
 * panel's symbol list to GONE, so the list stops taking layout space.
 */
package app.ui;

import android.animation.Animator;
import android.view.View;

import android.animation.AnimatorListenerAdapter;

public final class HidePanelAnimationListener extends AnimatorListenerAdapter {

    public final SymbolPanelView panel;

    public HidePanelAnimationListener(final SymbolPanelView panel) {
        this.panel = panel;
    }

    @Override
    public final void onAnimationEnd(final Animator animation) {
        this.panel.symbolList.setVisibility(View.GONE);
    }
}
