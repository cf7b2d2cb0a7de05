/*
 * Lets the user pick up to a limit of images from the device, grouped by directory, optionally
 * adding a new camera photo, and returns the picks to the caller. init checks storage, shows a
 * loading dialog and starts a background scan that fills dirList and imagePathsByDir and then
 * creates imageAdapter. Until that adapter exists, the finish button and the directory bar only
 * show a wait tip. The adapter reports selection changes through adapterListener, which keeps
 * selectedCount and the title-bar count text in step. Finishing puts the selected images in the
 * result intent and also publishes them to a SelectionHolder registered in SelectionRegistry.
 */
package com.eldatia.basic.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.prinovik.pycoding.R;
import com.eldatia.basic.view.multi_image_select_view.ImageSelectRecyclerView;

import app.loading.LoadablePageBase;

import app.codetemplate.TaskRunner;

import app.dialog2.ClickDispatcher;

import app.view.BasicClickListener;

import app.task.ReportTask;

import app.config.Logger;

import app.loading2.LoadingTip;
import app.loading2.LoadingUiType;

import c9.m_2;

import image.select.ImageDirPopup;
import image.select.ImageSelectAdapter;
import image.select.SelectedImage;

import selection.SelectionEntry;
import selection.SelectionHolder;
import selection.SelectionObserver;
import selection.SelectionRegistry;

import util.BackgroundExecutor;
import util.FileUtils;
import util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 选择图片
 */
public class MultiImageSelectActivity extends LoadablePageBase implements View.OnClickListener, ImageSelectAdapter.SelectHost {
    public static final int DEFAULT_VALUE = 0;

    /** 拍照 **/
    private final static int REQUEST_CODE_IMAGE_CAPTURE = 1;

    /** 摄像头权限 **/
    private final static int REQUEST_CAMERA_PERMISSION_CODE = 2;

    /** 相机获取图片文件路径 **/
    public Uri cameraUri;

    /**
     * 照相所得图片的路径
     */
    public String cameraImagePath;

    public View operateMenuWrap;
    public ImageSelectRecyclerView imageRecyclerView;
    public ImageSelectAdapter imageAdapter;
    public View imageDirPathWrap;
    public TextView imageDirPathView;
    public CheckBox sourceImageRadio;
    public TextView sourceImageTip;

    public ArrayList<ImageDirPopup.DirInfo> dirList = new ArrayList<>();

    /**
     * 目录名以及该目录下的图片文件路径列表
     */
    public HashMap<String, List<String>> imagePathsByDir = new HashMap<>();

    /**
     * Number of images currently selected; changed only through updateSelectedCount, so the title
     * text stays in step with it.
     */
    public ArrayList<String> imageList;

    public int selectedCount;
    /**
     * Start and end margins both read the same dimension resource in init.
     */
    public int itemMarginStart;
    public int itemMarginEnd;

    /**
     * Default limit that onCreate replaces with the "max_selected_image_count" extra when an
     * intent is present.
     */
    public int maxSelectedCount = 10;

    public SelectionHolder<SelectedImage[]> selectionHolder;

    /**
     * 目录弹窗是否正在显示
     */
    public boolean dirPopupShowing;

    public ImageDirPopup dirPopup;

    /**
     * Whether the grid offers a camera entry at position 0; showImagesForDir copies it into the
     * adapter.
     */
    public boolean mOfferCameraEntry = true;

    public final boolean isDirPopupShowing() {
        if (dirPopup != null) {
            Logger.d("MultiImageSelectActivity", "is showing: " + dirPopup.isShowing());
        }
        return dirPopupShowing;
    }

    /**
     * Accepts or refuses each tap from the adapter; returning false tells the adapter not to
     * change that image's state.
     */
    public ImageSelectAdapter.SelectListener adapterListener = new ImageSelectAdapter.SelectListener() {
        @Override
        public boolean onSelectedImage() {
            // With the default limit of 10, a tap at selectedCount 10 shows the limit toast and is
            // refused, while at 9 it is accepted and the count becomes 10.
            if (selectedCount >= maxSelectedCount) {
                ToastUtils.showToast(0, getString(R.string.image_select_max_count_tip, maxSelectedCount));
                return false;
            }
            updateSelectedCount(MultiImageSelectActivity.this, 1);
            return true;
        }

        @Override
        public boolean onUnselectedImage() {
            updateSelectedCount(MultiImageSelectActivity.this, -1);
            return true;
        }

        @Override
        public void onImageListReset() {
            // 图片列表被替换后，清零已选数量
            updateSelectedCount(MultiImageSelectActivity.this, -selectedCount);
        }
    };

    /**
     * Applies a delta to the count and redraws the title's right view. The resource string is
     * formatted with the count and the limit, e.g. 3 and 10. A format error leaves the text empty
     * instead of throwing.
     */
    public static void updateSelectedCount(MultiImageSelectActivity activity, int byWhat) {
        activity.selectedCount += byWhat;
        TextView countView = (TextView) (activity.titleBar == null ? null : activity.titleBar.getRightView());
        String tipString = activity.getString(R.string.image_select_finish_text);
        String countText = "";
        try {
            countText = String.format(Locale.CHINA, tipString, activity.selectedCount, activity.maxSelectedCount);
        } catch (Exception e) {
            // 格式化失败时显示空文本
        }
        countView.setText(countText);
    }

    public ClickDispatcher dirClickListener = new ClickDispatcher(7, this);

    /**
     * Builds the title-bar text that shows the selected count against the limit, using the same
     * formatting rule as updateSelectedCount.
     */
    @Override
    public final View createCustomRightBarButton() {
        TextView showSelectedImageCountView = new TextView(this);
        showSelectedImageCountView.setTextAppearance(this, R.style.TextAppearance_AppCompat_Title);
        showSelectedImageCountView.setGravity(Gravity.CENTER);
        String tipString = getString(R.string.image_select_finish_text);
        String countText = "";
        try {
            countText = String.format(Locale.CHINA, tipString, selectedCount, maxSelectedCount);
        } catch (Exception e) {
            // 格式化失败时显示空文本
        }
        showSelectedImageCountView.setText(countText);
        showSelectedImageCountView.setPadding(DEFAULT_VALUE, DEFAULT_VALUE,
                (int) m_2.getDimension(R.dimen.dp10), DEFAULT_VALUE);
        return showSelectedImageCountView;
    }

    @Override
    public final int getTitleBarMode() {
        return 3;
    }

    @Override
    public final View createCustomLeftBarButton() {
        ImageView backImageView = new ImageView(this);
        backImageView.setPadding((int) m_2.getDimension(R.dimen.dp10), DEFAULT_VALUE, DEFAULT_VALUE,
                DEFAULT_VALUE);
        backImageView.setImageResource(R.drawable.icon_back_black);
        return backImageView;
    }

    @Override
    public final void hideAllLoading() {
        super.hideAllLoading();
    }

    /**
     * 初始化UI
     */
    public final void init() {
        if (titleBar != null) {
            View leftView = titleBar.leftView;
            if (leftView != null) {
                leftView.setOnClickListener(new BasicClickListener(this, 500));
            }
        }

        if (titleBar != null) {
            View rightView = titleBar.rightView;
            if (rightView != null) {
                rightView.setOnClickListener(new BasicClickListener(this, 500));
            }
        }

        // 底层选择照片显示布局
        operateMenuWrap = findViewById(R.id.operate_image_menu_wrap);
        // 图片显示列表
        imageRecyclerView = findViewById(R.id.image_select_recycler_view);
        // 目录选择布局
        imageDirPathWrap = findViewById(R.id.image_dir_path_view_wrap);
        // 目录路径显示
        imageDirPathView = findViewById(R.id.image_dir_path_view);
        sourceImageTip = findViewById(R.id.is_source_image_tip);
        sourceImageRadio = findViewById(R.id.is_source_image_radio);

        imageDirPathWrap.setOnClickListener(this);
        sourceImageTip.setOnClickListener(this);

        itemMarginStart = (int) getResources().getDimension(R.dimen.image_select_item_horizontal_margin);
        // Both margins come from the same resource, so item spacing is symmetric.
        itemMarginEnd = (int) getResources().getDimension(R.dimen.image_select_item_horizontal_margin);

        /*
        * 检查外部存储是否可用
        */
        final boolean parentAvailable = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        final boolean childAvailable = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY);
        final boolean storageAvailable = parentAvailable || childAvailable;

        // Without storage no scan starts, so imageAdapter stays null and the finish and directory
        // actions only show the wait tip.
        if (!storageAvailable) {
            ToastUtils.showToast(0, getResources().getString(R.string.external_storage_not_available));
        } else {
            showLoadingTip(new LoadingTip(LoadingUiType.DIALOG_TYPE, ""));
            BackgroundExecutor.execute(new ReportTask(13, this));
        }

        SelectionRegistry selectionRegistry = SelectionRegistry.getInstance();
        SelectionHolder<SelectedImage[]> holder = new SelectionHolder<>();
        selectionHolder = holder;
        // 首次注册时，把等待中的匹配观察者转交给该holder
        if (selectionRegistry.holders.put(holder, holder) == null) {
            int size = selectionRegistry.pendingObservers.size();
            ArrayList<Integer> matchedIndexes = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                SelectionObserver observer = selectionRegistry.pendingObservers.get(i);
                if (holder.equals(observer)) {
                    if (observer != null) {
                        holder.observers.add(observer);
                    }
                    matchedIndexes.add(i);
                }
            }
            // Removing from the highest matched index down keeps the lower indexes valid; removing
            // index 1 before 3 would shift the element at 3 to 2.
            for (int j = matchedIndexes.size() - 1; j >= 0; j--) {
                selectionRegistry.pendingObservers.remove(matchedIndexes.get(j).intValue());
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        Intent startIntent = getIntent();
        if (startIntent == null) {
            maxSelectedCount = 10;
        } else {
            maxSelectedCount = startIntent.getIntExtra("max_selected_image_count", 10);
            mOfferCameraEntry = startIntent.getBooleanExtra("offer_camera_entry", mOfferCameraEntry);
        }

        super.onCreate(savedInstanceState);

        init();
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_multi_image_select;
    }

    @Override
    public void onClick(View v) {
        // Back button: the activity closes with RESULT_CANCELED and no data.
        if (v == (titleBar == null ? null : titleBar.getLeftView())) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (v == (titleBar == null ? null : titleBar.getRightView())) {
            if (imageAdapter == null) {
                ToastUtils.showToast(1, getResources().getString(R.string.wait_image_scan_finish_tip));
                return;
            }
            // The selection goes out twice under two keys, as an ArrayList and as an array,
            // together with the original-image flag.
            Intent intent = new Intent();
            SelectedImage[] selectedImages = imageAdapter.getSelectedImages();
            intent.putParcelableArrayListExtra("selected_image_path_list",
                    new ArrayList<>(Arrays.asList(selectedImages)));
            intent.putExtra("selected_image_path_array", selectedImages);
            // 是否发送原图
            intent.putExtra("is_source", sourceImageRadio.isChecked());
            setResult(RESULT_OK, intent);

            SelectedImage[] latestImages = imageAdapter.getSelectedImages();
            // The reference check runs the publish step only when the adapter returned a different
            // array object.
            if (selectionHolder.value != latestImages) {
                selectionHolder.value = latestImages;
                int size = selectionHolder.observers.size();
                ArrayList<Integer> matchedIndexes = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    SelectionEntry entry = selectionHolder.observers.get(i);
                    // Observers whose type and key both equal the holder's are collected and then
                    // removed, highest index first, so the indexes stay valid.
                    if (entry != null && entry.type == selectionHolder.type
                            && TextUtils.equals(entry.key, selectionHolder.key)) {
                        matchedIndexes.add(i);
                    }
                }
                for (int j = matchedIndexes.size() - 1; j >= 0; j--) {
                    selectionHolder.observers.remove(matchedIndexes.get(j).intValue());
                }
            }
            finish();
        } else if (v == imageDirPathWrap) {
            // The directory popup is refused while the scan runs; its adapter comes after it.
            if (imageAdapter == null) {
                ToastUtils.showToast(1, getResources().getString(R.string.wait_image_scan_finish_tip));
                return;
            }

            if (isDirPopupShowing()) {
                // Closing requires both a popup object and the flag, so a missing popup leaves the
                // flag untouched.
                if (dirPopup != null && dirPopupShowing) {
                    dirPopup.dismiss();
                    dirPopupShowing = false;
                }
            } else {
                // The popup is built once with the shared dirList and reused for later opens.
                if (dirPopup == null) {
                    dirPopup = new ImageDirPopup(this, dirList);
                    dirPopup.listener = dirClickListener;
                }

                // 在操作栏上方弹出目录列表
                int anchorHeight = operateMenuWrap.getHeight();
                dirPopup.listView.setLayoutParams(
                        new ViewGroup.LayoutParams(-1, ImageDirPopup.height));
                String tag = ImageDirPopup.TAG;
                Logger.d(tag, "anchorViewHeight: " + anchorHeight);
                Logger.d(tag, "contentListView height:" + dirPopup.listView.getLayoutParams().height);
                // showAsDropDown places the popup below its anchor, so shifting it up by the list
                // height plus the bar height puts it just above the bar; for a 600 px list and a
                // 120 px bar the y offset is -720.
                dirPopup.showAsDropDown(operateMenuWrap, 0,
                        -dirPopup.listView.getLayoutParams().height - anchorHeight, Gravity.START);

                dirPopupShowing = true;
            }
        } else if (v == sourceImageTip) {
            sourceImageRadio.setChecked(!sourceImageRadio.isChecked());
        }
    }

    /**
     * 拍照
     */
    public final void openCamera() {
        StringBuilder filePathBuilder = new StringBuilder();
        // The photo file name is made unique within the camera directory, so earlier photos are
        // not overwritten.
        filePathBuilder.append(m_2.hasCameraImageDir()
                ? m_2.cameraImageDir.getAbsolutePath() : null)
                .append("/camera.jpg");
        File newFile = FileUtils.createUniqueFile(filePathBuilder.toString());
        cameraImagePath = newFile == null ? "" : newFile.getAbsolutePath();

        Uri imageCaptureFileUri = null;

        final String appCode = getPackageName();
        // 需要在AndroidManifest文件中对FileProvider进行配置
        final String cameraFileProviderAuthority = appCode + ".camera_provider";

        if (TextUtils.isEmpty(cameraImagePath) || TextUtils.isEmpty(cameraFileProviderAuthority)) {
            // With no usable path, nothing is launched and cameraUri ends up null.
            Logger.warnOrFail("oa.d", "Some arguments is empty!", true);
        } else {
            File dest = FileUtils.createUniqueFile(cameraImagePath);

            // If the parent directories cannot be created, cameraUri is cleared and no camera
            // intent is sent.
            try {
                dest.getParentFile().mkdirs();
            } catch (Exception e) {
                cameraUri = null;
                return;
            }

            Logger.i("oa.d", "outputFilePath: " + cameraImagePath);

            // The URI is built for the file actually passed to FileProvider, under the
            // package-specific authority, so the camera app can write through it.
            imageCaptureFileUri = FileProvider.getUriForFile(this, cameraFileProviderAuthority, dest);

            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageCaptureFileUri);

            // If no camera activity can start, the user sees a toast; cameraUri is still set to
            // the prepared URI below.
            try {
                startActivityForResult(takePictureIntent, REQUEST_CODE_IMAGE_CAPTURE);
            } catch (final Exception e) {
                final String errTip = getResources().getString(R.string.start_camera_activity_failed);
                Logger.e("oa.d", errTip, e);
                ToastUtils.showToast(0, errTip);
            }
        }

        cameraUri = imageCaptureFileUri;
    }

    /**
     * 显示指定目录下的图片
     * @param imageDir 指定的目录名
     */
    /**
     * Scans the images again, e.g. after a photo was taken; the adapter and its spacing are built
     * anew when the scan ends.
     */
    public final void refreshImageList() {
        // Directory data is cleared before the scan refills it.
        dirList.clear();
        imagePathsByDir.clear();
        // Each call removes index 0 until none are left, so item decorations do not pile up across
        // repeated scans.
        while (imageRecyclerView.getItemDecorationCount() > 0) {
            imageRecyclerView.removeItemDecorationAt(0);
        }
        showLoadingTip(new LoadingTip(LoadingUiType.DIALOG_TYPE, ""));
        BackgroundExecutor.execute(new ReportTask(13, this));
    }

    /** Shows the selected count again in the title bar. */
    public final void refreshSelection() {
        // A zero delta leaves the count as it is and only rewrites the title text.
        updateSelectedCount(this, 0);
    }

    /**
     * Switches the grid to one directory's images and closes the directory popup first.
     */
    public final void showImagesForDir(String imageDir) {
        imageDirPathView.setText(imageDir);

        if (dirPopup != null && dirPopupShowing) {
            dirPopup.dismiss();
            dirPopupShowing = false;
        }

        List<String> imagePathList = imagePathsByDir.get(imageDir);
        if (imagePathList != null) {
            Logger.d("MultiImageSelectActivity", "image size: " + imagePathList.size() +  "\n" + "image path: " + imagePathList);

            // 同步相机入口的显示状态
            if (imageAdapter.showCamera != mOfferCameraEntry) {
                imageAdapter.showCamera = mOfferCameraEntry;
                if (mOfferCameraEntry) {
                    imageAdapter.notifyItemRangeInserted(0, 1);
                } else {
                    imageAdapter.notifyItemRangeRemoved(0, 1);
                }
            }

            // 更新 adapter 的 imagePathList，并通知数据集已发生更改
            if (imageAdapter.imagePaths != imagePathList) {
                imageAdapter.imagePaths = imagePathList;
                imageAdapter.initCaches(imageAdapter.getItemCount());
                imageAdapter.notifyDataSetChanged();
                ImageSelectAdapter.SelectListener selectListener = imageAdapter.selectListener;
                if (selectListener != null) {
                    selectListener.onImageListReset();
                }
            }
        } else {
            // An unknown directory changes only the path label; the grid keeps its old images.
            Logger.w("MultiImageSelectActivity", "Got imagePathList is null!");
        }
    }

    @Override
    public final void onDestroy() {
        if (imageAdapter != null) {
            imageAdapter.released = true;
            imageAdapter.executor.shutdown();
            for (int i = 0; i < imageAdapter.bitmapCache.size(); i++) {
                Bitmap bitmap = null;
                try {
                    bitmap = imageAdapter.bitmapCache.get(i).get();
                } catch (Exception e) {
                    // 缓存项可能为空
                }
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            imageAdapter.bitmapCache.clear();
        }

        // The popup is dismissed and its adapter's executor is stopped, so no more loading happens
        // for a closed screen.
        if (dirPopup != null) {
            dirPopup.dismiss();
            ImageDirPopup.DirAdapter dirAdapter = dirPopup.adapter;
            dirAdapter.executor.shutdown();
            List dirItems = dirAdapter.items;
            if (dirItems != null) {
                dirItems.clear();
            }
        }

        // The holder's observers are dropped and the holder is removed from the registry, so
        // nothing reaches a destroyed activity.
        selectionHolder.observers.clear();
        SelectionRegistry.getInstance().holders.remove(selectionHolder);
        SelectionRegistry selectionRegistry = SelectionRegistry.getInstance();
        if (selectionHolder != null) {
            selectionRegistry.holders.remove(selectionHolder);
        }

        super.onDestroy();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA_PERMISSION_CODE) {
            // Empty result arrays, as when the request is interrupted, are ignored; a grant opens
            // the camera and a denial shows a warning.
            if (permissions.length > 0 && grantResults.length > 0) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    ToastUtils.showToast(0, getResources().getString(R.string.deny_camera_permission_warn));
                } else {
                    openCamera();
                }
            }
        }
    }

    @Override public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only a successful capture is handled; a cancelled camera leaves the list unchanged.
        if (requestCode == REQUEST_CODE_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            Logger.d("MultiImageSelectActivity", "return date: " + intent);

            if (!TextUtils.isEmpty(cameraImagePath)) {
                showLoadingTip(new LoadingTip(LoadingUiType.DIALOG_TYPE, ""));
                BackgroundExecutor.execute(new TaskRunner(8, this));

                // 把拍照所得图片插入到列表中
                int insertIndex = 0;
                int cameraOffset = imageAdapter.getCameraOffset();
                if (cameraOffset < 0) {
                    insertIndex = cameraOffset;
                }
                // The photo path, a select marker of -1 and a null cache slot go in at the same
                // position, so the three parallel lists stay aligned by index.
                List<String> imagePathList = imageAdapter.imagePaths;
                imagePathList.add(Math.min(insertIndex, imagePathList.size()), cameraImagePath);
                imageAdapter.selectIndexes.add(insertIndex, -1);
                imageAdapter.bitmapCache.add(insertIndex, null);
                imageAdapter.notifyItemRangeInserted(insertIndex, 1);
                // The grid scrolls to the new photo so the user sees it.
                imageAdapter.recyclerView.scrollToPosition(insertIndex);
            }
        }
    }
}
