/*
 * Handles taps on a cell of the image grid. On an image cell, an open directory popup is closed
 * first. Otherwise a full-screen ImagePreviewFragment opens over all image paths, starting at the
 * tapped image. On the camera cell, the camera opens if the camera permission is already granted;
 * otherwise the permission is requested.
 */
package image.select;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import com.eldatia.basic.activity.MultiImageSelectActivity;
import com.eldatia.basic.view.index_indicate_viewpager.IndexIndicateViewPager;

import app.dialog.ImagePreviewFragment;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public final class PhotoClickListener implements View.OnClickListener {

    public final ImageSelectAdapter adapter;
    public final ImageSelectAdapter.ImageViewHolder holder;

    public PhotoClickListener(ImageSelectAdapter adapter, ImageSelectAdapter.ImageViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        ImageSelectAdapter.SelectHost host = adapter.host;
        // Nothing happens without a host, and the host is cast to MultiImageSelectActivity.
        if (host != null) {
            int position = holder.position;
            // Turns the adapter position into an image index; for example, position 5 with the
            // camera shown opens page 4.
            int cameraOffset = adapter.showCamera ? -1 : 0;
            MultiImageSelectActivity activity = (MultiImageSelectActivity) host;
            int viewType = holder.viewType;
            if (viewType == 0) {
                // A tap while the popup is showing only closes it and opens no preview.
                if (activity.isDirPopupShowing()) {
                    PopupWindow popupWindow = activity.dirPopup;
                    if (popupWindow != null && activity.dirPopupShowing) {
                        popupWindow.dismiss();
                        activity.dirPopupShowing = false;
                    }
                } else {
                    String[] imagePaths = activity.imageAdapter.imagePaths.toArray(new String[0]);
                    Bundle bundle = new Bundle();
                    if (imagePaths != null) {
                        bundle.putStringArray("image_path", imagePaths);
                    }
                    if (!TextUtils.isEmpty(null)) {
                        bundle.putString("image_save_dir", null);
                    }
                    ImagePreviewFragment fragment = new ImagePreviewFragment();
                    fragment.setStyle(1, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                    fragment.setArguments(bundle);
                    // Index indication is switched off on the fragment flag and, if the view pager
                    // already exists, on the pager as well.
                    fragment.needIndexIndicate = false;
                    IndexIndicateViewPager viewPager = fragment.viewPager;
                    if (viewPager != null) {
                        viewPager.setNeedIndexIndicate(false);
                    }
                    fragment.show(activity.getSupportFragmentManager(), "image_select_activity_image_show_dialog");
                    fragment.currentPage = position + cameraOffset;
                }
            } else if (viewType == 1) {
                // the camera item opens the camera only once the permission is granted
                String[] permissions = {"android.permission.CAMERA"};
                boolean granted = false;
                // checkSelfPermission returns 0, PERMISSION_GRANTED, when access is allowed.
                // Otherwise a request is made with request code 2 and the camera does not open on
                // this tap.
                if (ContextCompat.checkSelfPermission(activity, permissions[0]) != 0) {
                    ActivityCompat.requestPermissions(activity, permissions, 2);
                } else {
                    granted = true;
                }
                if (granted) {
                    activity.openCamera();
                }
            }
        }
    }
}
