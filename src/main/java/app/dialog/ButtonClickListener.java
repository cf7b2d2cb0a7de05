/*
 * Routes a click on either button of a ButtonDialog to that dialog's current ButtonListener.
 */
package app.dialog;

import android.view.View;

import java.util.Objects;

public final class ButtonClickListener implements View.OnClickListener {

    public final ButtonDialog dialog;
    public final View negativeButton;
    public final View positiveButton;

    public ButtonClickListener(ButtonDialog dialog, View negativeButton, View positiveButton) {
        this.dialog = dialog;
        this.negativeButton = negativeButton;
        this.positiveButton = positiveButton;
    }

    @Override
    public final void onClick(View view) {
        ButtonDialog dialog = this.dialog;
        View negativeButton = this.negativeButton;
        View positiveButton = this.positiveButton;

        // The listener is read at click time, so it may be set after the buttons are built; with
        // no listener, clicks do nothing.
        ButtonListener listener = dialog.listener;
        if(listener != null) {
            // Compares the clicked view against the stored buttons; a null button, as
            // CallbackDialog supplies, never matches a clicked view.
            if(Objects.equals(view, negativeButton))
                listener.onNegative(dialog);
            else if(Objects.equals(view, positiveButton))
                listener.onPositive(dialog);
        }
    }
}
