/*
 * Shows a local image picked from the path list in the "image_path" extra, after making sure an
 * image cache directory exists. init resolves that directory from the "imageCache" extra or a
 * default under the sd card path. It then fills an ImageQueue with the non-empty paths, takes the
 * first one, decodes it in the background and shows it on the UI thread behind a loading dialog.
 * onCreate and onDestroy both set RESULT_OK with resultIntent.
 */
package com.eldatia.basic.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import storage.StorageUtils;

import com.prinovik.pycoding.R;

import app.loading.LoadablePageBase;

import util.ToastUtils;
import util.BackgroundExecutor;
import util.CrashReporter;

import app.config.Logger;

import app.loading2.LoadingTip;
import app.loading2.LoadingUiType;

import java.io.File;
import java.util.ArrayList;

/**
 * 图片预览页面
 */
public class ImageShowActivity extends LoadablePageBase
{
    public static final int RESULT_DEFAULT = RESULT_CANCELED;
    public Intent resultIntent = new Intent();
    public ImageView imageView;
    /**
     * The page finishes if this directory neither exists nor can be created.
     */
    public File cacheDir;
    public String[] imagePaths;
    public String imageCachePath;

    public ImageQueue imageQueue;

    public final void init()
    {
        imageView = (ImageView) findViewById(R.id.image_show_view);

        Intent it = getIntent();
        imageCachePath = it.getStringExtra("imageCache");

        // An empty or absent extra falls back to the sd card path. For example, an sd card path of
        // "/sdcard" gives "/sdcard/image_cache_dir".
        if (TextUtils.isEmpty(imageCachePath))
        {
            String sdcard = StorageUtils.isSdcardAvailable() ? StorageUtils.sdcardPath : null;
            imageCachePath = sdcard + "/" + "image_cache_dir";
        }

        String imageCacheDirPath = "imageCacheDirPath: " + imageCachePath;
        Logger.debug("ImageShowActivity", imageCacheDirPath);
        cacheDir = new File(imageCachePath);

        // 目录已存在，或者新建目录成功
        if (cacheDir.exists() || cacheDir.mkdirs())
        {
            imagePaths = it.getStringArrayExtra("image_path");

            // A null or empty array is only logged; no loading dialog is shown and the view stays
            // empty.
            if (imagePaths != null && imagePaths.length >= 1)
            {
                // 往imageQueue里面填充图片数据
                imageQueue = new ImageQueue();

                // Empty entries are skipped, so {"", "/a.jpg"} yields a queue of ["/a.jpg"], and
                // "/a.jpg" is the image shown.
                for (String imagePath : imagePaths)
                {
                    if (TextUtils.isEmpty(imagePath))
                    {
                        Logger.warn("ImageShowActivity$a", "addImage: imagePath is empty!");
                    }
                    else
                    {
                        imageQueue.images.add(imagePath);
                    }
                }

                showLoadingTip(new LoadingTip(LoadingUiType.DIALOG_TYPE, ""));

                // 取出下一张图片
                String nextImage;
                if (imageQueue.nextIndex < imageQueue.images.size())
                {
                    // The post-increment hands out index 0 and leaves nextIndex at 1 for a later
                    // call.
                    nextImage = imageQueue.images.get(imageQueue.nextIndex++);
                }
                else
                {
                    nextImage = null;
                    Logger.debug("ImageShowActivity$a", "There is no next image");
                }

                // This is null only when every supplied path was empty. The dialog just shown is
                // then closed, and a toast tells the user there is no further image.
                if (nextImage == null)
                {
                    hideAllLoading();
                    ToastUtils.showToast(1, getResources().getString(R.string.is_the_last_image_tip));
                }
                else
                {
                    // 后台解码图片，回到主线程显示并关闭加载框
                    BackgroundExecutor.execute(() ->
                    {
                        // nextImage is assigned exactly once on each branch, which keeps it
                        // effectively final so the lambda can capture it.
                        Bitmap bitmap = BitmapFactory.decodeFile(nextImage);
                        runOnUiThread(() ->
                        {
                            imageView.setImageBitmap(bitmap);
                            hideAllLoading();
                        });
                    });
                }
            }
            else
            {
                Logger.warn("ImageShowActivity", "There is no image path to load!");
            }
        }
        else
        {
            // 目录创建失败
            String tip = getResources().getString(R.string.image_cache_dir_make_failed);
            // The same localized text serves as both the report message and the dialog text, and
            // the page then closes.
            CrashReporter.reportWithCode(0, tip, tip, true);
            finish();
        }

    }

    @Override
    public final int getTitleBarMode()
    {
        return 0;
    }

    @Override
    public final int getLayoutResId()
    {
        return R.layout.activity_image_show;
    }

    @Override
    public final void hideAllLoading()
    {
        super.hideAllLoading();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        init();
        // -1 is RESULT_OK, returned together with resultIntent when the page finishes.
        setResult(-1, resultIntent);
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
        // Sets the same result again when the page is torn down.
        setResult(-1, resultIntent);
    }

    /**
     * 本地图片集合
     */
    public static final class ImageQueue
    {
        /**
         * Holds only non-empty paths, in the order of the intent array.
         */
        public ArrayList<String> images = new ArrayList<>();
        /**
         * Index of the next path to hand out; starts at 0 and is advanced by init after each take.
         */
        public int nextIndex;
    }

}
