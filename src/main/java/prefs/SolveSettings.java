package prefs;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Window settings of the problem-solving screen: the window resizes above the soft keyboard, so
 * the code editor and its submit button stay visible while typing.
 */
public final class SolveSettings {
    public final Activity activity;

    public SolveSettings(Activity activity) {
        this.activity = activity;
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
}
