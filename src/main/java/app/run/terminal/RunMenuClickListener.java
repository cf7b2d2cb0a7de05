/*
 * Menu handler that restarts the running program. It asks the current run fragment to stop,
 * launches a run fragment and, if the activity set needsReload, asks the new current fragment to
 * restart and then clears the flag. It always returns true, which consumes the click.
 */
package app.run.terminal;

import android.view.MenuItem;

import kotlin.jvm.internal.Intrinsics;

import com.prinovik.vide.program_run.ProgramRunActivity;

import java.util.HashMap;

public final class RunMenuClickListener implements MenuItem.OnMenuItemClickListener {
    public final ProgramRunActivity activity;

    public RunMenuClickListener(ProgramRunActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem it) {
        ProgramRunActivity activity = this.activity;
        HashMap fragmentByLanguage = ProgramRunActivity.fragmentByLanguage;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // May be null, for example before any run fragment exists; the stop request is then
        // skipped.
        final RunStateCallbacks runStateCallbacks = activity.currentFragment;
        if (runStateCallbacks != null) {
            runStateCallbacks.onStopRequested();
        }

        activity.launchRunFragment();
        // The new fragment must be attached before its restart, which needs its activity.
        activity.getSupportFragmentManager().executePendingTransactions();
        if (activity.needsReload) {
            final RunStateCallbacks runStateCallbacks2 = activity.currentFragment;
            if (runStateCallbacks2 != null) {
                runStateCallbacks2.onRestartRequested();
            }

            // The flag is cleared only on this path, so the next click launches without a restart
            // unless something sets it again.
            activity.needsReload = false;
        }

        return true;
    }
}
