/*
 * Lets the user crop the image whose path arrives in the "image_path" extra, preparing an empty
 * file at the "output_path" extra for the result. onCreate calls init, which checks the input,
 * wires the title bar buttons to onClick, decodes the bitmap on a background thread and shows it
 * on the UI thread behind a loading dialog. The left button cancels. The right button runs a
 * CropImageRunnable in the background with a CropResultCallback that holds this activity. finish
 * deletes the output file if it is still zero bytes long.
 */
package com.eldatia.basic.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prinovik.pycoding.R;
import com.isseiaoki.simplecropview.CropImageView;
import com.eldatia.basic.view.BackgroundDrawableView;

import app.loading.LoadablePageBase;

import com.isseiaoki.simplecropview.callback.CropCallback;
import app.crop.CropImageRunnable;

import app.config.Logger;

import app.loading2.LoadingTip;
import app.loading2.LoadingUiType;

import app.view.BasicClickListener;

import util.BackgroundExecutor;
import util.CrashReporter;

import java.io.File;
import java.io.IOException;

/**
 * 图片裁剪页面
 */
public class CropImageActivity extends LoadablePageBase implements View.OnClickListener
{
    /**
     * Assigned in init only after the input file check passes; onClick and the background decode
     * both use it.
     */
    public CropImageView cropImageView;
    public File inputFile;
    public Intent resultIntent = new Intent();
    /**
     * Assigned in init before the input check, so the early finish() there can already test it.
     */
    public File outputFile;

    /**
     * Equals RESULT_CANCELED, so leaving through the left button reports a cancelled crop.
     */
    public static final int RESULT_DEFAULT = RESULT_CANCELED;

    /**
     * The zero-length test removes the placeholder that init creates when no crop result was
     * written into it. For example, init creates a 0-byte file, the user presses back, and the
     * file is deleted here.
     */
    @Override
    public final void finish()
    {
        // 删除空的输出文件
        if (outputFile.exists() && outputFile.length() == 0)
        {
            outputFile.delete();
        }
        super.finish();
    }

    @Override
    public final int getTitleBarMode()
    {
        return 4;
    }

    @Override
    public final int getLayoutResId()
    {
        return R.layout.activity_crop_image;
    }

    /**
     * Both bar buttons are plain views; init gives them their icons and click listeners.
     */
    @Override
    public final View createCustomLeftBarButton()
    {
        return new BackgroundDrawableView(this, null);
    }

    @Override
    public final View createCustomRightBarButton()
    {
        return new BackgroundDrawableView(this, null);
    }

    @Override
    public void onClick(View v)
    {
        // The bar views get BasicClickListener(this, 500) in init, so their clicks arrive here.
        if (v == titleBar.getLeftView())
        {
            setResult(RESULT_DEFAULT);
            finish();
        }
        else if (v == titleBar.getRightView())
        {
            // The format is set on every confirm, before the crop work is queued.
            cropImageView.setCompressFormat(Bitmap.CompressFormat.JPEG);
            CropResultCallback callback = new CropResultCallback(this);
            // Cropping runs off the main thread; the callback keeps a reference to this activity.
            BackgroundExecutor.execute(new CropImageRunnable(cropImageView, callback));
        }
    }

    @Override
    public final TextView createTitleView()
    {
        // init later casts titleBar.getMiddleView() to TextView and sets the title text on it.
        TextView title = new TextView(this);
        title.setTextColor(Color.BLACK);
        return title;
    }

    public final void init()
    {
        Intent startIt = getIntent();
        String inputPath = startIt.getStringExtra("image_path");
        inputFile = new File(inputPath);

        String outputPath = startIt.getStringExtra("output_path");
        outputFile = new File(outputPath);

        // A missing input ends the page and returns early, so no decode is started and no output
        // file is created.
        if (!inputFile.exists())
        {
            finish();
            String failTip = "The path file of inputPath does not exists!";
            String failDialogTip = getResources().getString(R.string.image_not_exists);
            CrashReporter.reportWithCode(0, failTip, failDialogTip, true);
            return;
        }

        // Each missing bar view is logged, and it then gets neither an icon nor a listener.
        if (titleBar.leftView == null)
        {
            Logger.warn("CustomTitleBar", "leftView is null!");
        }
        else
        {
            titleBar.leftView.setBackgroundResource(R.drawable.icon_back_black);
        }

        if (titleBar.rightView == null)
        {
            Logger.warn("CustomTitleBar", "rightView is null!");
        }
        else
        {
            titleBar.rightView.setBackgroundResource(R.drawable.icon_go_ahead_black);
        }

        if (titleBar.leftView != null)
        {
            titleBar.leftView.setOnClickListener(new BasicClickListener(this, 500));
        }

        if (titleBar.rightView != null)
        {
            titleBar.rightView.setOnClickListener(new BasicClickListener(this, 500));
        }

        TextView title = (TextView) titleBar.getMiddleView();
        title.setText(getString(R.string.crop_image_title));

        cropImageView = (CropImageView) findViewById(R.id.crop_image_view);

        // The dialog is hidden by the UI-thread runnable once the decode has finished.
        showLoadingTip(new LoadingTip(LoadingUiType.DIALOG_TYPE, ""));

        // 后台解码待裁剪的图片，回到主线程显示并关闭加载框
        BackgroundExecutor.execute(() ->
        {
            // BitmapFactory.decodeFile returns null when the file cannot be decoded; the dialog is
            // still hidden in that case.
            Bitmap bitmap = BitmapFactory.decodeFile(inputFile.getAbsolutePath());
            runOnUiThread(() ->
            {
                cropImageView.setImageBitmap(bitmap);
                hideAllLoading();
            });
        });

        // An existing output file is kept as is; a new one is created empty after its parent
        // directories are made. A false result from createNewFile is reported like an IOException.
        if (!outputFile.exists())
        {
            try
            {
                outputFile.getParentFile().mkdirs();
                if (!outputFile.createNewFile())
                {
                    CrashReporter.reportWithCode(0, "Image crop failed", getResources().getString(R.string.crop_image_failed), true);
                }
            }
            catch (IOException e)
            {
                CrashReporter.dispatchException(e, 0, getResources().getString(R.string.crop_image_failed), true);
            }
        }
    }

    public static final int DEFAULT_STATE = 0;

    /**
     * Ends the wait for the image to crop once it is shown (ReportTask kind 12 loads it sampled).
     */
    public final void finishCrop()
    {
        hideAllLoading();
    }

    @Override
    public final void hideAllLoading()
    {
        super.hideAllLoading();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        // init reads titleBar and the layout views, so it runs only after super.onCreate.
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * The crop callback of this screen: CropImageRunnable hands the cropped bitmap (or the failure) to
     * the activity it holds.
     */
    public static final class CropResultCallback implements CropCallback
    {
        /**
         * The activity passed to the constructor, through which the crop result reaches the
         * screen.
         */
        public final CropImageActivity this$0;

        public CropResultCallback(CropImageActivity activity)
        {
            this.this$0 = activity;
        }
    }
}
