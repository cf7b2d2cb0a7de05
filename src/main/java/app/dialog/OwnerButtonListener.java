/*
 * Button handling installed by CallbackDialog: negative dismisses, and positive runs the owner's
 * callback or else dismisses.
 */
package app.dialog;

import androidx.annotation.NonNull;

public final class OwnerButtonListener implements ButtonListener {

    private final CallbackDialog owner;

    public OwnerButtonListener(CallbackDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onNegative(@NonNull BaseDialog target) {
        CallbackDialog callbackDialog = (CallbackDialog) target;
        callbackDialog.dismiss();
    }

    @Override
    public final void onPositive(@NonNull BaseDialog target) {
        CallbackDialog callbackDialog = (CallbackDialog) target;

        ActionCallback callback = owner.callback;
        // While a callback is set, the dialog stays open unless the callback dismisses it.
        if (callback != null) {
            callback.onAction(callbackDialog);
        } else {
            callbackDialog.dismiss();
        }
    }
}
