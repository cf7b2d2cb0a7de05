package app.editor.menu;

import android.widget.PopupWindow;

import app.config.Logger;

/** Notes in the log that the code file picker's search popup closed. */
public final class SearchPopupDismissListener implements PopupWindow.OnDismissListener {

    @Override
    public final void onDismiss() {
        Logger.debug("LocalCodeFilePickActivity", "search popup dismissed");
    }
}
