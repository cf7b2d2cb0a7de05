/*
 * Full-screen dialog showing one image from a URL or path passed in getInstance's arguments.
 * onCreateView makes a LoadingImageView. onResume gives it the argument and starts loading only
 * when that differs from what the view already holds. onDestroyView cancels any pending network
 * call before it drops the view.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prinovik.pycoding.R;

import java.lang.ref.Reference;

import app.config.Logger;
import imageloader.LoadingImageView;
import okhttp3.Call;
import ui.basic.BasicDialogFragment;

public class SingleImageShowDialogFragment extends BasicDialogFragment implements View.OnClickListener {
    public LoadingImageView imageView;

    public static SingleImageShowDialogFragment getInstance(String imageUrlOrPath) {
        // An empty value only triggers a warning; the fragment is still built, and onResume later
        // logs an error instead of loading.
        if (TextUtils.isEmpty(imageUrlOrPath)) {
            Logger.warn("SingleImageShowDialogFragment", "getInstance: argument imageUrlOrPath is invalid!");
        }
        Bundle arg = new Bundle();
        arg.putString("image_url_or_path", imageUrlOrPath);
        SingleImageShowDialogFragment fragment = new SingleImageShowDialogFragment();
        // The no-title full-screen theme makes the dialog cover the whole screen.
        fragment.setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public final void onResume() {
        super.onResume();
        Bundle arguments = getArguments();
        if(arguments != null) {
            String imageUrlOrPath = arguments.getString("image_url_or_path");
            if(!TextUtils.isEmpty(imageUrlOrPath)) {
                LoadingImageView imageView = this.imageView;
                // Skips the reload when the fragment resumes again with the same image.
                if (!TextUtils.equals(imageView.urlOrPath, imageUrlOrPath)) {
                    imageView.urlOrPath = imageUrlOrPath;
                    imageView.loadImage();
                }
                // The return skips the error log, which runs only when the argument is missing or
                // empty.
                return;
            }
        }

        // 需要判断该参数是否传递成功
        Logger.error("SingleImageShowDialogFragment", "onResume: imageUrlOrPath is invalid!");
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        imageView = new LoadingImageView(inflater.getContext());
        imageView.setOnClickListener(this);
        return this.imageView;
    }

    @Override
    public final Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // 设置 dialog 的窗口
        Window window = dialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.ImageShowDialogFragmentAnimation);
        }

        return dialog;
    }

    @Override
    public final void onDestroyView() {
        // The reference may have been cleared, so get can return null; a call that is already
        // canceled is left alone.
        Reference futureRef = imageView.pendingRequest;
        if (futureRef != null) {
            Call future = (Call) futureRef.get();
            if (future != null && !future.isCanceled()) {
                future.cancel();
            }
        }
        // Released so the destroyed view is not held; onCreateView makes a new one before the next
        // onResume.
        imageView = null;

        super.onDestroyView();
    }

    @Override
    public final int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public final int getHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public final void onClick(View v) {

    }
}
