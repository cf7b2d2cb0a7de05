/*
 * Activity-result contract for the multi-image picker. The input is the largest number of images
 * the picker may allow, sent as an Intent extra with the camera entry turned off. The output is
 * the list of chosen images read back from the result Intent.
 */
package app.feedback.ui;

import android.content.Intent;

import android.content.Context;

import com.eldatia.basic.activity.MultiImageSelectActivity;

import image.select.SelectedImage;

import java.util.List;

public final class MultiImagePickContract extends androidx.activity.result.contract.ActivityResultContract<Integer, List<? extends SelectedImage>> {
    @Override
    public final Intent createIntent(Context context, Integer maxSelectedImageCount) {
        // Unboxes the count; a null input would throw here, before the context check.
        int maxCount = ((Number) maxSelectedImageCount).intValue();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        Intent intent = new Intent(context, MultiImageSelectActivity.class);
        intent.putExtra("max_selected_image_count", maxCount);
        intent.putExtra("offer_camera_entry", false);
        return intent;
    }

    @Override
    public final List<? extends SelectedImage> parseResult(int i, Intent intent) {
        // -1 is Activity.RESULT_OK; any other result code is treated as no selection.
        if (i == -1) {
            List<? extends SelectedImage> selectedImagePathList = intent != null ? intent.getParcelableArrayListExtra("selected_image_path_list") : null;
            if (selectedImagePathList != null) {
                return selectedImagePathList;
            }
        }
        // A cancelled pick, a null intent or a missing extra all return an empty list.
        return java.util.Collections.emptyList();
    }
}
