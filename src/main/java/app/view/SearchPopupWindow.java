package app.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Popup that shows a search panel below an anchor view and tells onDismissCallback when it closes.
 */
public final class SearchPopupWindow extends PopupWindow {
    public PopupWindow.OnDismissListener onDismissCallback;

    public SearchPopupWindow() {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setOnDismissListener(() -> {
            if (onDismissCallback != null) {
                onDismissCallback.onDismiss();
            }
        });
    }

    public final void setPanel(View panel) {
        setContentView(panel);
    }

    public final void showBelow(View anchor, int xOffset, int yOffset) {
        showAsDropDown(anchor, xOffset, yOffset);
    }
}
