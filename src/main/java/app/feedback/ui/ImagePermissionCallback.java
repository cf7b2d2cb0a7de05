/*
 * Handles the storage-permission result for picking feedback images. When permission is granted,
 * it enforces a limit of 4 attachments and opens the image picker for the free slots. Otherwise a
 * toast reports that album access was denied.
 */
package app.feedback.ui;

import androidx.activity.result.ActivityResultLauncher;

import com.prinovik.pycoding.R;
import com.prinovik.vide.feedback.FeedbackActivity;

import app.permission.result.PermissionResultCallback;
import util.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;

public final class ImagePermissionCallback implements PermissionResultCallback {
    public final FeedbackActivity activity;

    public ImagePermissionCallback(FeedbackActivity feedbackActivity) {
        this.activity = feedbackActivity;
    }

    @Override
    public final void onResult(ArrayList allGranted, ArrayList deniedList, boolean allSuccess) {
        if (allSuccess) {
            FeedbackActivity feedbackActivity = this.activity;
            final int i = FeedbackActivity.DEFAULT_INDEX;
            // Subtracts the add-image tile the adapter holds next to the picked paths; for
            // example, 3 items means 2 picked images.
            int selectedCount = feedbackActivity.imageAdapter.size() - 1;
            // At 4 or more picked images the picker stays closed and a toast shows the limit of 4.
            if (selectedCount >= 4) {
                String string = c9.m_2.getString(R.string.feedback_selected_image_count_is_max_tips);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.feedb\u2026_image_count_is_max_tips)");
                String format = String.format(string, Arrays.copyOf(new Object[]{4}, 1));
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(this, *args)");
                ToastUtils.showToast(0, format);
                return;
            }
            ActivityResultLauncher<Integer> activityResultLauncher = feedbackActivity.imagePickerLauncher;
            if (activityResultLauncher != null) {
                // Asks only for the free slots: with 1 picked image the picker allows up to 3, and
                // with 3 picked it allows 1.
                activityResultLauncher.launch(4 - selectedCount);
            } else {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("selectImageResultLauncher");
                throw null;
            }
        } else {
            ToastUtils.showToastResId(R.string.deny_album_access_permission_tips);
        }
    }
}
