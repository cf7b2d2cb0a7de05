/*
 * Full-screen paged image viewer built from fragment arguments. onCreate reads an array of image
 * paths and a save directory. When paths exist, it builds an ImagePagerAdapter whose save events
 * are passed on to every entry in listeners. onCreateView inflates the pager, attaches the adapter
 * and applies the start page once. onDestroy clears the listeners and releases the adapter's
 * executor and bitmap cache.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prinovik.pycoding.R;
import com.eldatia.basic.view.index_indicate_viewpager.IndexIndicateViewPager;

import image.loader.ImagePagerAdapter;
import ui.basic.BasicDialogFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ImagePreviewFragment extends BasicDialogFragment {
    public IndexIndicateViewPager viewPager;

    public String[] imagePaths;
    public ImagePagerAdapter imageAdapter;
    /**
     * Page shown by the first view that is created; 0 unless it is set before then.
     */
    public int currentPage;
    public boolean needIndexIndicate = true;
    public String imageSaveDir;

    @Override
    public final int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public final int getHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            imagePaths = arguments.getStringArray("image_path");
            imageSaveDir = arguments.getString("image_save_dir");
        }
        // Without an image_path array no adapter is made, and the pager gets none.
        if (imagePaths != null) {
            List<String> imagePaths = Arrays.asList(this.imagePaths);
            imageAdapter = new ImagePagerAdapter(imageSaveDir, imagePaths);
            imageAdapter.saveListener = new ImagePagerAdapter.ImageSaveListener() {
                @Override
                public void onSaved(String url, String filePath) {
                    // The lock is this anonymous listener itself, so the saved and failed
                    // callbacks run one at a time.
                    synchronized (this) {
                        for (ImagePagerAdapter.ImageSaveListener listener : listeners) {
                            listener.onSaved(url, filePath);
                        }
                    }
                }

                @Override
                public void onSaveFailed(String url, Exception e) {
                    synchronized (this) {
                        for (ImagePagerAdapter.ImageSaveListener listener : listeners) {
                            listener.onSaveFailed(url, e);
                        }
                    }
                }
            };
        }
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.dialog_show_multi_image, container);
        viewPager = root.findViewById(R.id.image_show_viewpager);
        viewPager.setNeedIndexIndicate(needIndexIndicate);

        if (imageAdapter != null) viewPager.setAdapter(imageAdapter);
        // -1 marks that the initial page has already been applied
        if (currentPage != -1) {
            // For example, with currentPage 3 the first view opens on page 3; a later recreated
            // view does not call setCurrentPage again.
            viewPager.setCurrentPage(currentPage);
            currentPage = -1;
        }

        return root;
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
    public final void onDestroy() {
        // Listeners are cleared first, so a save callback arriving during teardown iterates an
        // empty list.
        listeners.clear();
        if (imageAdapter != null) {
            imageAdapter.executor.shutdown();
            imageAdapter.bitmapCache.evictAll();
        }
        System.gc();
        imageAdapter = null;
        super.onDestroy();
    }

    @Override
    public final void onDestroyView() {
        // Drops the view reference; the adapter stays for the next view until onDestroy.
        viewPager = null;
        super.onDestroyView();
    }

    public static final int DEFAULT_VALUE = 0;

    /**
     * Callers add to this list to receive save results from the adapter.
     */
    public ArrayList<ImagePagerAdapter.ImageSaveListener> listeners = new ArrayList<>();
}
