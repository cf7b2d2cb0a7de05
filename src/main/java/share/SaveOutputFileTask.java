package share;

import android.app.Activity;

import app.ActivityTracker;

import com.prinovik.pycoding.R;

import util.ToastUtils;

import java.io.File;
import java.lang.ref.Reference;

/**
 * Main-thread step after the output file is produced.
 */
public final class SaveOutputFileTask implements Runnable {
    public final File outputFile;
    public final CodeShareBiz codeShareBiz;

    public SaveOutputFileTask(CodeShareBiz codeShareBiz, File outputFile, boolean shareToChannel) {
        this.outputFile = outputFile;
        this.codeShareBiz = codeShareBiz;
    }

    @Override
    public final void run() {
        CodeShareBiz shareBiz = codeShareBiz;

        Activity activity = null;
        ActivityTracker tracker = ActivityTracker.instance;
        if (tracker != null) {
            Reference activityRef = tracker.activityRef;
            if (activityRef != null) {
                activity = (Activity) activityRef.get();
            }
        }

        // With no current activity, a failure toast is shown.
        if (activity == null) {
            ToastUtils.showToastResId(R.string.normal_load_failed_tips);
        }

        // The loading dialog is closed on every path.
        shareBiz.dismissLoadingDialog();
    }
}
