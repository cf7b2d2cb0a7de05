/*
 * Receives the local file pick result and routes it. A cancelled pick shows the cancel toast, a
 * null list shows the data error toast, and any list, even an empty one, is passed with the
 * activity to fileSelectedCallback.
 */
package app.titlebar;

import androidx.activity.result.ActivityResultCallback;

import com.prinovik.pycoding.R;

import app.editor.ui.SingleCodeFileData;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Pair;
import kotlin.jvm.functions.Function2;

import util.ToastUtils;

import java.util.List;

public final
class FilePickResultCallback
implements ActivityResultCallback<Pair<? extends Boolean, ? extends List<? extends SingleCodeFileData>>> {

    public FilePickResultCallback(final BasicActivity activity) {
        super();
        this.activity = activity;
    }

    public final BasicActivity activity;

    @Override
    public final void onActivityResult(final Pair<? extends Boolean, ? extends List<? extends SingleCodeFileData>> result) {
        Intrinsics.checkNotNullParameter(result, "result");
        final int messageRes;
        // This unboxes the Boolean. LocalFilePickContract returns false with a null list only for
        // RESULT_CANCELED, and true with a non-null list in every other case.
        if (!(Boolean) (result.getFirst())) {
            messageRes = R.string.user_cancel_select_local_file_tips;
        } else {
            final List fileList = result.getSecond();
            if (fileList == null) {
                messageRes = R.string.data_error_tip;
            } else {
                final Function2 callback = activity.fileSelectedCallback;
                // With no callback set, the selection is dropped silently and no toast is shown.
                if (callback == null) {
                    return;
                }
                callback.invoke(activity, fileList);
                return;
            }
        }
        ToastUtils.showToastResId(messageRes);
    }

}
