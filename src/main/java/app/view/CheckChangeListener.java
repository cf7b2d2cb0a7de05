/*
 * Filters check-state callbacks before passing them to onCheckChanged.
 */
package app.view;

import android.widget.CompoundButton;

import kotlin.jvm.internal.Intrinsics;

public abstract class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final boolean ignoreUnpressed;

    public abstract void onCheckChanged(CompoundButton checkBox, boolean isChecked);

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Intrinsics.checkNotNullParameter(buttonView, "buttonView");
        // With ignoreUnpressed set, changes made while the button is not pressed, such as
        // setChecked calls from code, are dropped and only touch-driven ones pass.
        if (ignoreUnpressed && !buttonView.isPressed()) {
            return;
        }

        onCheckChanged(buttonView, isChecked);
    }

    public CheckChangeListener(boolean ignoreUnpressed) {
        this.ignoreUnpressed = ignoreUnpressed;
    }
}
