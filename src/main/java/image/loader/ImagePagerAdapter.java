/*
 * Pager adapter showing one ImageView per entry of a list of URLs or local paths. instantiateItem
 * first tries a small weak bitmap cache, then downloads a URL into SaveImageCallback, which shows,
 * saves and caches it and swaps the entry for the saved path, or decodes a local path on a
 * two-thread executor. destroyItem detaches a page and resets it to the shared placeholder.
 */
package image.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.ViewGroup;
import android.widget.ImageView;

import c9.m_2;

import imageloader.PlaceholderDrawable;

import com.prinovik.pycoding.R;

import app.config.Logger;

import app.download.BaseCallback;
import app.download.HttpHelper;
import image.select.BitmapLoadingTask;

import pager.BasePagerAdapter;

import util.CrashReporter;
import util.FileUtils;
import util.ThreadUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 本地图片/图片列表加载适配器
 */
public final class ImagePagerAdapter extends BasePagerAdapter {
    public PlaceholderDrawable placeholder = new PlaceholderDrawable();
    /**
     * Two threads decode local files, so further decodes queue.
     */
    public ExecutorService executor = Executors.newFixedThreadPool(2);
    /**
     * Holds five positions, evicting the least recently used; values are weak, so a hit also needs
     * a live bitmap.
     */
    public LruCache<Integer, WeakReference<Bitmap>> bitmapCache = new LruCache<>(5);
    public List<String> urls;
    /**
     * When set, instantiateItem uses this view for the next page and clears it, so it serves once.
     */
    public ImageView primaryImage;
    /**
     * Stays null without a directory path; downloads are then shown but not saved.
     */
    public File saveDir;
    /**
     * Copied into each SaveImageCallback when its request starts, so changes affect later
     * downloads only.
     */
    public ImageSaveListener saveListener;

    /**
     * 加载图片
     *
     * @param saveDirPath 图片保存路径
     * @param urls        图片 url 列表
     */
    public ImagePagerAdapter(String saveDirPath, List urls) {
        // With a null list the state is reported and urls stays null, so getCount returns 0.
        if (urls == null) {
            CrashReporter.reportWithCode(1,"图片列表不能为空!", m_2.getString(R.string.application_state_illegal_tip), true);
            return;
        }
        this.urls = urls;
        if (saveDirPath != null) this.saveDir = FileUtils.ensureDirectoryPath(saveDirPath);
    }

    @Override
    public final int getCount() {
        return urls == null ? 0 : urls.size();
    }

    @Override
    public final void destroyItem(final ViewGroup pager, ImageView view) {
        if (view instanceof ImageView) {
            int index = pager.indexOfChild(view);
            // A view no longer in the pager gives -1 and is left untouched.
            if (index != -1) {
                pager.removeViewAt(index);
                // The removed view is given the placeholder, so it no longer holds the loaded
                // bitmap. It is not reused, since a pending load may still write into it.
                view.setImageDrawable(placeholder);
                Logger.debug("c", "destroyItem, remove object index: " + index + ", current child count: " + pager.getChildCount());
            }
        }
    }

    /**
     * The page at position: the view kept by the last destroyItem (or a new ImageView), showing the
     * cached bitmap, else the placeholder while a local file is decoded on the executor or a URL is
     * downloaded (then saved under saveDir) by SaveImageCallback.
     */
    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = primaryImage != null ? primaryImage : new ImageView(container.getContext());
        primaryImage = null;
        // The placeholder goes on first, so a reused view shows no stale image while loading.
        imageView.setImageDrawable(placeholder);
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        WeakReference<Bitmap> cached = bitmapCache.get(position);
        Bitmap bitmap = cached == null ? null : cached.get();
        String urlOrPath = urls.get(position);
        // A hit needs the entry, a live referent and an unrecycled bitmap; anything else reloads.
        if (bitmap != null && !bitmap.isRecycled()) {
            imageView.setImageBitmap(bitmap);
        } else if (ThreadUtils.isUrl(urlOrPath)) {
            HttpHelper.get(urlOrPath, new SaveImageCallback(imageView, urlOrPath, position, saveListener));
        } else {
            executor.execute(new BitmapLoadingTask(urlOrPath, 0, new BitmapLoadCallback(this, position, imageView)));
        }
        return imageView;
    }

    public final class SaveImageCallback extends BaseCallback {
        public final String TAG = SaveImageCallback.class.getSimpleName();

        public String url;
        /**
         * 图片在列表中的位置
         */
        public int position;
        public ImageView imageView;
        public ImageSaveListener listener;

        public SaveImageCallback(ImageView imageView, String url, int position, ImageSaveListener listener) {
            this.imageView = imageView;
            this.url = url;
            this.position = position;
            this.listener = listener;
        }

        @Override
        public final void handleRealResponse2(Call call, Response response) {
            // A missing body ends the call with no listener notification.
            final ResponseBody body = response.body();
            if (body == null) {
                return;
            }
            // 保存图片的本地文件名
            String imageFileName;
            BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 uses two bytes per pixel and drops alpha, half of ARGB_8888.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            final Bitmap bitmap = BitmapFactory.decodeStream(body.byteStream(), null, options);
            if (bitmap != null) {
                imageFileName = url;
                int index;
                // The file name is the text after the last slash, e.g. a URL ending in
                // /img/cat.png gives cat.png.
                if (!TextUtils.isEmpty(imageFileName) && (index = imageFileName.lastIndexOf('/')) != -1) {
                    imageFileName = imageFileName.substring(index + 1);
                } else {
                    imageFileName = "";
                }
                // Display is posted before saving, so the image shows even when saving is skipped
                // or fails.
                ThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        imageView.setImageBitmap(bitmap);
                    }
                }, 0);

                // Without a save directory the bitmap is not cached, the entry keeps its URL and
                // no listener is told.
                if (saveDir == null || !saveDir.exists()) {
                    Logger.log(TAG, "imageSaveDir is not exists!", true);
                    return;
                }
                try {
                    // Re-encoded as JPEG at quality 100 whatever the source format; the stream
                    // closes before the path is recorded.
                    String savePath = saveDir + "/" + imageFileName;
                    try (BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(savePath))) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    }
                    // 用本地路径替换列表中的 URL
                    setSavedPath(position, savePath);
                    // 缓存图片的弱引用
                    bitmapCache.put(position, new WeakReference<>(bitmap));
                    if (listener != null) listener.onSaved(url, savePath);
                } catch (IOException e) {
                    // Only write failures reach here, so the list entry keeps its URL.
                    if (listener != null) listener.onSaveFailed(url, e);
                    Logger.error(TAG, "", e);
                    CrashReporter.handleException(e);
                }
            } else {
                // Decode failures reach the listener as a RuntimeException.
                if (listener != null) listener.onSaveFailed(url, new RuntimeException("The got bitmap is null!"));
            }
        }

        /**
         * 设置图片的下载路径，将 list 中保存URL 的变量修改为文件系统中的图片文件路径
         *
         * @param index    图片位置索引
         * @param savePath 本地保存路径
         */
        public final void setSavedPath(final int index, final String savePath) {
            // An index outside the list or an empty path is logged and ignored.
            if (index < 0 || index >= urls.size() || TextUtils.isEmpty(savePath)) {
                Logger.warn(TAG, "Argument illegal!");
                return;
            }
            Logger.debug(TAG, "index: " + index + " download finish, path: " + savePath);
            synchronized (this) {
                urls.set(index, savePath);
            }
        }
    }

    /**
     * onSaved follows a written file; onSaveFailed follows a decode or write failure.
     */
    public interface ImageSaveListener {
        void onSaved(String url, String savePath);

        void onSaveFailed(String url, Exception e);
    }
}
