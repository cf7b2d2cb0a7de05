/*
 * Routes a compound button's checked change by a numeric kind. Kind 0 treats the target as a
 * SymbolPanelView: it animates the panel's symbol list in or out over 500 and then forwards the
 * same event to the panel's show-change listener. Any other kind treats the target as a
 * CodeFileLanguageItem and copies the checked state into it.
 */
package app.ui;

import android.widget.CompoundButton;

import app.editor.menu.LocalCodeFileSearchPanel;

public final class CheckedChangeRouter implements CompoundButton.OnCheckedChangeListener {

    public final int kind;
    public final Object target;

    public CheckedChangeRouter(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        switch(this.kind) {
            case 0: {
                final var panel = ((SymbolPanelView) this.target);
                if(!isChecked) {
                    // Unchecking hides the list from bottom to top; HidePanelAnimationListener
                    // sets it GONE only when the animation ends.
                    panel.animationWrapper.dismissWithBottomToTopAnimation(
                        500L,
                        new HidePanelAnimationListener(panel)
                    );
                } else {
                    panel.animationWrapper.showWithTopToBottomAnimation(
                        500L,
                        new ShowPanelAnimationListener(panel)
                    );
                }

                // The outer listener is called after the animation is requested, not after it
                // finishes.
                final Object it = panel.getSymbolPanelShowChangeListener();
                if (it != null) {
                    ((CompoundButton.OnCheckedChangeListener)it)
                    .onCheckedChanged(buttonView, isChecked);
                }
                return;
            }
            default: {
                final var item = (
                    (LocalCodeFileSearchPanel.CodeFileLanguageItem) this.target
                );
                // A null target is ignored; a target of another type fails the cast above with
                // ClassCastException.
                if(item != null) {
                    item.setSelected(isChecked);
                }
                return;
           }
        }
    }
}
