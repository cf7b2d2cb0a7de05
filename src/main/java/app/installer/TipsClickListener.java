/*
 * installEnv attaches this to the install tip. A null callback makes clicks do nothing.
 */
package app.installer;

import android.view.View;

import app.loading2.LoadingCallback;
import app.loading2.LoadingUiType;

/**
 * Shows the loading dialog again when the tip is clicked.
 */
public final class TipsClickListener implements View.OnClickListener {
    public final LoadingCallback callback;

    public TipsClickListener(LoadingCallback loadingCallback) {
        callback = loadingCallback;
    }

    @Override
    public void onClick(View v) {
        if (callback != null) {
            callback.showLoadingUi(LoadingUiType.DIALOG_TYPE);
        }
    }

}
