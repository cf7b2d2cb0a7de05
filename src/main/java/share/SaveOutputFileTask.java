/*
 * Runs on the main thread with a saved image file and offers it through the system share chooser
 * from the current Activity. It then dismisses the loading dialog whether or not the share
 * started.
 */
package share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import app.core2.ActivityTracker;

import com.prinovik.pycoding.R;

import util.ToastUtils;

import java.io.File;
import java.lang.ref.Reference;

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

        // A cleared or absent Activity reference means no share sheet, and the failure toast is
        // shown instead.
        if (activity == null) {
            ToastUtils.showToastResId(R.string.normal_load_failed_tips);
        }

        // The saved image goes to the system share sheet (the share SDK the flow was written for is
        // not part of the build).
        if (activity != null) {
            try {
                // The authority must match a FileProvider declared for the package, and the file
                // must lie in its configured paths. Otherwise getUriForFile throws an
                // IllegalArgumentException, which is caught below.
                Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".camera_provider", outputFile);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/jpeg");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                // The read grant lets the receiving app open the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivity(Intent.createChooser(intent, null));
            } catch (RuntimeException e) {
                ToastUtils.showToastResId(R.string.normal_load_failed_tips);
            }
        }

        shareBiz.dismissLoadingDialog();
    }
}
