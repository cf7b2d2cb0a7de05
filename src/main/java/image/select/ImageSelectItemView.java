/*
 * A grid cell made of a center-cropped ImageView with a round check badge on top at the top-end
 * corner; the badge shows a 1-based selection number. Clicking the badge toggles selection. It
 * finds the owning ImageSelectAdapter through the check listener and looks up this cell's live
 * adapter position. It then either appends the cell as the next selection, or removes it and
 * renumbers every later selection down by one. The cell also carries the current BitmapLoadingTask
 * and the image index it should display; the adapter writes both on bind, and BitmapUpdateTask
 * checks the index.
 */
package image.select;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinovik.pycoding.R;
import com.eldatia.basic.activity.MultiImageSelectActivity;

import app.config.Logger;
import app.titlebar.ForwardingListener;
import util.ToastUtils;

import java.util.Locale;
import java.util.Map;

public final class ImageSelectItemView extends FrameLayout implements View.OnClickListener {

    public static final String TAG;
    /**
     * checked and selectIndex mirror this cell's last applied selection; updateSelectState
     * compares against them to skip redundant redraws.
     */
    public boolean checked;
    public int selectIndex;
    public boolean needCheckView;
    public ImageView imageView;
    public TextView checkView;
    public BitmapLoadingTask bitmapLoadingTask;
    public volatile String imagePath;
    public volatile int currentLoadedIndex;
    public CheckClickListener checkClickListener;

    static {
        TAG = ImageSelectItemView.class.getSimpleName();
    }

    public ImageSelectItemView(Context context) {
        super(context, null, 0);

        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams imageLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        imageLayoutParams.gravity = Gravity.CENTER;
        imageView.setLayoutParams(imageLayoutParams);
        this.addView(imageView);

        // The badge is added after the image view, so the FrameLayout draws it on top.
        initCheckView(context);
    }

    public void setBitmapLoadingTask(BitmapLoadingTask bitmapLoadingTask) {
        this.bitmapLoadingTask = bitmapLoadingTask;
    }

    public BitmapLoadingTask getBitmapLoadingTask() {
        return bitmapLoadingTask;
    }

    public void setCheckViewClickListener(CheckClickListener clickListener) {
        this.checkClickListener = clickListener;
    }

    public void setImageDrawable(Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }

    public int getCurrentLoadedIndex() {
        return currentLoadedIndex;
    }

    public void setCurrentLoadedIndex(int currentLoadedIndex) {
        this.currentLoadedIndex = currentLoadedIndex;
    }

    public void setImageViewBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    public void setImageViewSrc(int resId) {
        imageView.setImageDrawable(getResources().getDrawable(resId, null));
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            Logger.warn(TAG, "setImagePath: imagePath is empty!");
        }
        // Assigns only when the path differs. An empty path is logged but still accepted.
        if (!TextUtils.equals(this.imagePath, imagePath)) {
            this.imagePath = imagePath;
        }
    }

    public void setImagePathWithoutLoad(String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            Logger.warn(TAG, "setImagePath: imagePath is empty!");
        }
        this.imagePath = imagePath;
    }

    public int getCurrentSelectIndex() {
        return selectIndex;
    }

    /**
     * Acts only when the checked flag or the index changes. Checking goes through
     * setImageSelectIndex, which ignores negative indexes and cells without a badge. Unchecking
     * clears the number and restores the unselected background when there is a badge. Both fields
     * are stored in either case.
     */
    public final void updateSelectState(int selectIndex, boolean checked) {
        if (this.checked != checked || this.selectIndex != selectIndex) {
            if (checked) {
                if (this.selectIndex != selectIndex) {
                    setImageSelectIndex(selectIndex);
                }
            } else if (needCheckView) {
                checkView.setText("");
                checkView.setBackgroundResource(R.drawable.icon_image_select_radio_button);
            }
            this.checked = checked;
            this.selectIndex = selectIndex;
        }
    }

    public void setImageSelectIndex(int selectIndex) {
        if (needCheckView && selectIndex >= 0) {
            this.selectIndex = selectIndex;
            checkView.setBackgroundResource(R.drawable.image_select_check_view_selected_bg);
            // Shown 1-based: select index 0 displays 1.
            checkView.setText(String.valueOf(selectIndex + 1));
        }
    }

    /**
     * Only the badge registers this view as its click listener. Taps on the cell itself go to the
     * PhotoClickListener the adapter sets.
     */
    @Override
    public void onClick(View v) {
        if (v == checkView) {
            CheckClickListener listener = this.checkClickListener;
            if (listener != null) {
                boolean wasChecked = checked;
                // The check listener is the adapter's ForwardingListener, whose owner is the
                // adapter itself.
                ImageSelectAdapter adapter = (ImageSelectAdapter) ((ForwardingListener) listener).owner;
                // The live adapter position is looked up rather than cached, because the cell may
                // have been rebound; it is -1 when the cell is not attached.
                RecyclerView.ViewHolder viewHolder = adapter.recyclerView.findContainingViewHolder(this);
                int position;
                if (viewHolder != null) {
                    position = viewHolder.getAdapterPosition();
                } else {
                    position = -1;
                }
                ArrayMap<Integer, ImageSelectItemView> selectedViews = adapter.selectedViews;
                if (wasChecked) {
                    selectedViews.remove(Integer.valueOf(position));
                    // Read here, before updateSelectState(-1, false) below resets it.
                    int currentSelectIndex = getCurrentSelectIndex();
                    // every item selected after this one moves one index down
                    for (Map.Entry<Integer, ImageSelectItemView> entry : adapter.selectedViews.entrySet()) {
                        int itemPosition = entry.getKey().intValue();
                        int itemSelectIndex = (Integer) adapter.selectIndexes.get(itemPosition);
                        // Example: with selections at 0, 1 and 2, removing index 1 makes the item
                        // at index 2 become 1, which displays 2. Lower indexes stay as they are.
                        if (itemSelectIndex > currentSelectIndex) {
                            int newSelectIndex = itemSelectIndex - 1;
                            adapter.selectIndexes.set(itemPosition, newSelectIndex);
                            ImageSelectItemView itemView = entry.getValue();
                            if (itemView != null) {
                                RecyclerView.ViewHolder itemHolder = adapter.recyclerView.findContainingViewHolder(itemView);
                                // Redraws only if that view is still bound to the same position.
                                // Otherwise the next bind reads the updated selectIndexes.
                                if ((itemHolder != null ? itemHolder.getAdapterPosition() : -1) == itemPosition) {
                                    itemView.updateSelectState(newSelectIndex, true);
                                }
                            }
                        }
                        Logger.debug("i", "current position: " + itemPosition + ", positionSelectIndex: " + itemSelectIndex);
                    }
                    updateSelectState(-1, false);
                    adapter.selectIndexes.set(position, -1);
                } else {
                    // At the limit the tick is refused and no listener callback fires. The warning
                    // toast appears only when a SelectListener is set.
                    if (selectedViews.size() >= adapter.maxSelectCount) {
                        ImageSelectAdapter.SelectListener selectListener = adapter.selectListener;
                        if (selectListener != null) {
                            String format = getContext().getString(R.string.image_slect_is_full_warn);
                            Object[] args = {adapter.maxSelectCount};
                            String message = "";
                            try {
                                message = String.format(Locale.CHINA, format, args);
                            } catch (Exception e) {
                                // an unusable format leaves the warning empty
                            }
                            ToastUtils.showToast(0, message);
                        }
                        return;
                    }
                    // The new item takes the count before insertion as its index. For example,
                    // with 2 already ticked it becomes index 2 and shows 3.
                    int size = adapter.selectedViews.size();
                    adapter.selectedViews.put(position, this);
                    adapter.selectIndexes.set(position, size);
                    Logger.debug("i", "select item index: " + size);
                    updateSelectState(size, true);
                }
                ImageSelectAdapter.SelectListener selectListener = adapter.selectListener;
                if (selectListener != null) {
                    // The boolean results of these callbacks are ignored here.
                    if (wasChecked) selectListener.onUnselectedImage(); else selectListener.onSelectedImage();
                }
            }
        }
    }

    /**
     * A badge is added or removed only when the flag actually changes. Turning it back on builds a
     * fresh TextView through initCheckView.
     */
    public void setNeedCheckView(boolean needCheckView) {
        if (needCheckView != this.needCheckView) {
            if (needCheckView) {
                initCheckView(getContext());
            } else {
                int checkViewIndex = indexOfChild(checkView);
                if (checkViewIndex != -1) {
                    removeViewAt(checkViewIndex);
                }
            }
        }

        this.needCheckView = needCheckView;
    }

    /**
     * The constructor calls this, so every cell starts with a badge. It builds white centered text
     * at the top-end corner with margins from a dimension resource, registers this view as the
     * click listener, and sets needCheckView.
     */
    public final void initCheckView(Context context) {
        checkView = new TextView(context);
        checkView.setTextColor(Color.WHITE);
        checkView.setGravity(Gravity.CENTER);
        LayoutParams checkViewLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        checkViewLayoutParams.topMargin = checkViewLayoutParams.rightMargin = (int) getResources().getDimension(R.dimen.image_select_check_view_top_right_margin);
        checkViewLayoutParams.gravity = Gravity.TOP | Gravity.END;
        checkView.setLayoutParams(checkViewLayoutParams);
        checkView.setOnClickListener(this);
        addView(checkView);
        needCheckView = true;
    }

    public interface CheckClickListener {}
}
