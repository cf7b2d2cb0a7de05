/*
 * Backs a grid of image thumbnails for picking several images. An optional camera tile at position
 * 0 shifts every image down by one position. Binding a cell does four things: it resets the cell
 * to grey, records which image index the cell now shows, drops that cell's previous load if it is
 * still queued, and then either reuses a weakly cached bitmap or queues a new load. A queued load
 * runs on a four-thread pool and its result comes back through BitmapReadyCallback and
 * BitmapUpdateTask. Selection lives in selectIndexes and selectedViews, which ImageSelectItemView
 * edits on badge clicks and getSelectedImages reads.
 */
package image.select;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.ArrayMap;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.prinovik.pycoding.R;
import com.eldatia.basic.activity.MultiImageSelectActivity;
import com.eldatia.basic.view.multi_image_select_view.ImageSelectRecyclerView;

import app.config.Logger;
import app.titlebar.ForwardingListener;
import util.CrashReporter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public final class ImageSelectAdapter extends RecyclerView.Adapter {

    public List<String> imagePaths;
    /**
     * Indexed by adapter position, camera tile included. -1 means unselected; 0, 1, 2 give the
     * order in which images were ticked.
     */
    public ArrayList selectIndexes;
    public int maxSelectCount;
    /**
     * Holds only the currently selected positions. Its size is both the selection count and the
     * index the next tick receives.
     */
    public ArrayMap<Integer, ImageSelectItemView> selectedViews;
    public int itemSize;
    /**
     * Indexed by image index, that is, position minus the camera offset. A null slot means the
     * image was never loaded.
     */
    public ArrayList<WeakReference<Bitmap>> bitmapCache;
    public ThreadPoolExecutor executor;
    public ForwardingListener checkClickHandler;
    public boolean showCamera = true;
    public boolean released;
    public SelectHost host;
    public SelectListener selectListener;
    public RecyclerView recyclerView;

    public ImageSelectAdapter(ArrayList<String> imagePathLists, int itemSize, int selectCount, MultiImageSelectActivity host, ImageSelectRecyclerView recyclerView) {
        // Created first so that every item view can route its badge clicks back to this adapter
        // through the listener's owner.
        checkClickHandler = new ForwardingListener(this);

        if (imagePathLists == null) {
            Logger.warn("i", "Argument imagePathLists can not be null!");
            CrashReporter.reportWithCode(1, "Argument imagePathLists can not be null!", "很抱歉，程序出现异常，即将退出", true);
        }
        this.imagePaths = imagePathLists;
        this.itemSize = itemSize;
        this.maxSelectCount = selectCount;
        // The caches are sized from getItemCount, which counts the camera tile. With showCamera
        // set, they hold one more slot than there are images.
        initCaches(getItemCount());
        // newFixedThreadPool returns a ThreadPoolExecutor, and the cast exposes remove(), which
        // onBindViewHolder uses on queued tasks.
        executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(4);
        this.host = host;
        this.recyclerView = recyclerView;
    }

    @Override
    public final int getItemCount() {
        return imagePaths.size() + (showCamera ? 1 : 0);

    }

    @Override
    public final int getItemViewType(int position) {
        // Type 1 is the camera tile, and only at position 0 while showCamera is set; everything
        // else is type 0.
        return (position != 0 || !showCamera) ? 0 : 1;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder viewHolder = (ImageViewHolder) holder;
        // Stored so PhotoClickListener knows which position this holder shows.
        viewHolder.position = position;
        if (viewHolder.viewType == 1) {
            viewHolder.photoItem.setImageViewSrc(R.drawable.icon_camera);
            viewHolder.photoItem.setNeedCheckView(false);
        } else if (viewHolder.viewType == 0) {
            viewHolder.photoItem.setImageDrawable(new ColorDrawable(Color.GRAY));
            // Example: with the camera shown, position 5 displays image index 4.
            int imageViewIndex = showCamera ? position - 1 : position;
            // Set before any load starts, so BitmapUpdateTask can tell whether its result still
            // belongs in this cell.
            viewHolder.photoItem.setCurrentLoadedIndex(imageViewIndex);
            BitmapLoadingTask task = viewHolder.photoItem.getBitmapLoadingTask();
            String loadingPath = imagePaths.get(imageViewIndex);
            // remove only succeeds while the old task is still queued. A task that is already
            // running still finishes, and the index check in BitmapUpdateTask filters out its
            // result.
            if (task != null) {
                Logger.debug("i", "remove outdated loading task result: " + executor.remove(task));
            }
            viewHolder.photoItem.setBitmapLoadingTask(new BitmapLoadingTask(loadingPath, 5, new BitmapReadyCallback(this, imageViewIndex, viewHolder)));
            Bitmap bitmap = null;
            try {
                // An out-of-range index, a null slot or a cleared reference all leave bitmap null,
                // and a null bitmap triggers a fresh load.
                bitmap = ((WeakReference<Bitmap>) bitmapCache.get(imageViewIndex)).get();
            } catch (Exception e) {
                // no cached bitmap for this index yet
            }
            if (bitmap != null) {
                Logger.debug("i", "use bitmap cache for position: " + position);
                viewHolder.photoItem.setImageViewBitmap(bitmap);
            }

            if (null == bitmap) {
                executor.execute(viewHolder.photoItem.getBitmapLoadingTask());
            }

            Integer positionSelectIndex = (Integer) selectIndexes.get(position);
            boolean isItemSelected = positionSelectIndex != -1;
            // For example, select index 2 shows badge 3, while -1 clears the badge.
            viewHolder.photoItem.updateSelectState(positionSelectIndex, isItemSelected);
            if (isItemSelected) {
                // Registers the view that now shows this position, so renumbering in
                // ImageSelectItemView reaches the visible cell.
                selectedViews.put(position, viewHolder.photoItem);
            }

            Logger.debug("i", "onBindViewHolder: position: " + position + ", positionSelectIndex: " + positionSelectIndex);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageSelectItemView photoItem = new ImageSelectItemView(parent.getContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(itemSize, itemSize);
        photoItem.setLayoutParams(layoutParams);
        photoItem.setCheckViewClickListener(checkClickHandler);
        ImageViewHolder viewHolder = new ImageViewHolder(photoItem, viewType);
        viewHolder.photoItem.setOnClickListener(new PhotoClickListener(this, viewHolder));
        return viewHolder;
    }

    public interface SelectHost {}

    /**
     * Rebuilds the chosen paths in the order they were ticked, using each selected position's
     * select index as a TreeMap key. Example with the camera shown: position 7 at index 1 and
     * position 3 at index 0 come out as image 2, then image 6.
     */
    public final SelectedImage[] getSelectedImages() {
        // ordered by the index in which the images were selected
        TreeMap<Integer, String> selectImageTreeMap = new TreeMap<>();
        SelectedImage[] images = new SelectedImage[selectedViews.size()];
        for (Integer position : selectedViews.keySet()) {
            if (position != null) {
                int selectIndex = (Integer) selectIndexes.get(position);
                int innerIndex = showCamera ? position - 1 : position;
                selectImageTreeMap.put(selectIndex, imagePaths.get(innerIndex));
            }
        }
        int i = 0;
        for (Map.Entry<Integer, String> entry : selectImageTreeMap.entrySet()) {
            SelectedImage image = new SelectedImage(entry.getValue());
            images[i++] = image;
        }
        return images;
    }

    /**
     * Clears and recreates the per-position tables for count positions: bitmap slots start null
     * and select indexes start at -1.
     */
    public final void initCaches(int count) {
        if (bitmapCache != null) {
            bitmapCache.clear();
        }
        if (selectIndexes != null) {
            selectIndexes.clear();
        }
        if (selectedViews != null) {
            selectedViews.clear();
        }

        bitmapCache = new ArrayList(count);
        selectIndexes = new ArrayList(count);
        for (int i = 0; i < count; i++) {
            bitmapCache.add(null);
            selectIndexes.add(-1);
        }
        // maxSelectCount is only an initial capacity for the ArrayMap.
        selectedViews = new ArrayMap<>(maxSelectCount);
    }

    public interface SelectListener {
        /** An image was ticked; false refuses it (the limit is reached). */
        boolean onSelectedImage();

        /** An image was unticked. */
        boolean onUnselectedImage();

        /** The image list was replaced, so no image is ticked any more. */
        void onImageListReset();
    }

    /** 1 while the camera tile takes adapter position 0, else 0. */
    public final int getCameraOffset() {
        return showCamera ? 1 : 0;
    }

    /**
     * The grey placeholder is set when the holder is created. viewType stays fixed for the
     * holder's life, while position is rewritten on each bind.
     */
    public static final class ImageViewHolder extends RecyclerView.ViewHolder {

        public ImageSelectItemView photoItem;
        public int viewType;
        public int position;

        public ImageViewHolder(ImageSelectItemView photoItem, int viewType) {
            super(photoItem);
            this.photoItem = photoItem;
            this.viewType = viewType;
            photoItem.setImageDrawable(new ColorDrawable(Color.GRAY));
        }
    }
}
