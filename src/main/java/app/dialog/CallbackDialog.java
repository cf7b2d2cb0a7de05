/*
 * A ButtonDialog with only a positive button; through OwnerButtonListener, a click on it runs the
 * callback or else dismisses the dialog.
 */
package app.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

public abstract class CallbackDialog<T extends CallbackDialog<T>> extends ButtonDialog<T> {

    public CallbackDialog(@NonNull Context context) {
        super(context);

        listener = new OwnerButtonListener(this);
    }

    /**
     * When this is null, the positive button simply dismisses the dialog.
     */
    public ActionCallback<T> callback;

    // no negative button is shown
    @Override
    public final View createNegativeButton() {
        return null;
    }
}
