/*
 * Serves two flows for the feedback activity. As the image-picker result callback, it drops images
 * whose paths are already in the adapter and inserts the rest before the last item. It then
 * refreshes the image counter. As the mail callback, it hides the loading tip and posts a
 * follow-up task on success or on failure.
 */
package app.feedback.ui;

import androidx.activity.result.ActivityResultCallback;

import com.prinovik.vide.feedback.FeedbackActivity;
import com.eldatia.basic.view.BasicLimitCountView;

import app.garvira.BackgroundTask;
import app.garvira.TaskRunnable;
import app.config.Logger;
import app.mail.MailCallback;
import app.task.DataReporter;
import image.select.SelectedImage;
import util.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

public final class ImagePickCallback implements ActivityResultCallback, MailCallback {
    public final FeedbackActivity activity;

    public ImagePickCallback(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Object obj) {
        List<? extends SelectedImage> selectedImages = (List) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(selectedImages, "result");
        Logger.log("FeedbackActivity", kotlin.jvm.internal.Intrinsics.stringPlus("onActivityResult() called with: result = ", selectedImages));
        // New paths go in front of the last item, the add tile. With 2 images plus the tile,
        // itemCount is 3 and insertion starts at index 2.
        final int insertPosition = activity.imageAdapter.getItemCount() - 1;
        final ArrayList<SelectedImage> filteredSelectedImages = new ArrayList<>();
        for (Object next : selectedImages) {
            // Compares source paths with the adapter items, so re-picking an image that is already
            // attached adds nothing.
            if (!activity.imageAdapter.items.contains(((SelectedImage) next).srcFilePath)) {
                filteredSelectedImages.add((SelectedImage) next);
            }
        }
        ArrayList imagePathList = new ArrayList(filteredSelectedImages.size());
        for (SelectedImage image : filteredSelectedImages) {
            imagePathList.add(image.srcFilePath);
        }
        activity.imageAdapter.addItems(insertPosition, imagePathList, true);
        BasicLimitCountView basicLimitCountView = activity.feedbackImageCountView;
        if (basicLimitCountView != null) {
            // The counter again excludes the add tile, so it shows picked images only.
            basicLimitCountView.setCurrentCount(activity.imageAdapter.size() - 1);
        } else {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("feedbackImageCountView");
            throw null;
        }
    }

    @Override
    public void onSuccess2() {
        activity.hideLoading();
        // Posts with zero delay instead of running inline; BackgroundTask mode 4 here and
        // TaskRunnable mode 3 in onError2 keep the two outcomes apart.
        ThreadUtils.postDelayed(new BackgroundTask(4, activity), 0);
    }

    @Override
    public void onError2(Throwable th) {
        // The error is logged and reported before the loading tip is hidden.
        Logger.logError(th);
        DataReporter.reportException(th);
        activity.hideLoading();
        ThreadUtils.postDelayed(new TaskRunnable(3, activity), 0);
    }
}
