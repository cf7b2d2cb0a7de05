/*
 * Consent dialog buttons for BasicActivity: accepting runs the deferred init3 with the saved state
 * captured in onCreate, and declining does nothing, so init3 is not run.
 */
package app.titlebar;

import android.os.Bundle;

import app.dialog.BaseDialog;
import app.dialog.ButtonListener;

public final
class LoadCallback
implements ButtonListener {

    public final BasicActivity activity;

    public final Bundle savedState;

    public LoadCallback(final BasicActivity activity, final Bundle savedState) {
        super();
        this.activity = activity;
        this.savedState = savedState;
    }

    @Override
    public final void onNegative(final BaseDialog dialog) {
    }

    @Override
    public final void onPositive(final BaseDialog dialog) {
        activity.init3(savedState);
    }

}
