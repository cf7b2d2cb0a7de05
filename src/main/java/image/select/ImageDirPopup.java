/*
 * Shows image directories in a full-width popup two thirds of the screen tall; each row has a
 * cover thumbnail, a name, an image count and a radio button. DirAdapter binds DirInfo rows and
 * loads covers through BitmapLoadingTask on a single background thread. It also gives each row a
 * DirClickListener that moves the selection. The selection is held both in each DirInfo.selected
 * flag and in DirAdapter.selectedPosition. updateCheckState only repaints rows that are currently
 * on screen.
 */
package image.select;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.prinovik.pycoding.R;

import util.CrashReporter;
import app.adapter.DataListAdapter;
import app.ui2.DisplayUtils;
import app.course.ui.IndicatorCallbacks;
import app.view.BasicClickListener;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ImageDirPopup extends PopupWindow {

    public static final String TAG = ImageDirPopup.class.getSimpleName();
    public static final int width;
    public static final int height;
    public ListView listView;
    public DirAdapter adapter;
    public DirSelectListener listener;

    static {
        // The sizes are read once, when the class is loaded, and shared by every popup.
        width = DisplayUtils.getScreenWidth();
        // Integer division: for example, a screen height of 1920 gives 1280.
        height = DisplayUtils.getScreenHeight() * 2 / 3;
    }

    public ImageDirPopup(Context context, ArrayList<DirInfo> dirInfoList) {
        super();
        setWidth(width);
        setHeight(height);
        // Outside-touchable together with a background drawable lets a touch outside the window
        // dismiss the popup.
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setAnimationStyle(R.style.ImageShowDialogFragmentAnimation);
        if (context == null) {
            CrashReporter.dispatchException(new IllegalArgumentException("Argument context can not be null!"), 1, "抱歉，程序出现了异常，即将退出", true);
        }
        listView = new ListView(context);
        // The list takes the popup's own height so it fills the window.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        listView.setLayoutParams(layoutParams);
        adapter = new DirAdapter(dirInfoList);
        listView.setAdapter(adapter);
        setContentView(listView);
    }

    public interface DirSelectListener{}

    /**
     * One row of the directory list. The constructor does not set imageCount, so it stays 0 until
     * assigned.
     */
    public static final class DirInfo {
        public String name;
        public String coverPath;
        public int imageCount;
        public boolean selected;

        public DirInfo(String name, String coverPath, boolean selected) {
            this.name = name;
            this.coverPath = coverPath;
            this.selected = selected;
        }
    }

    /**
     * Holds a row's child views. The cover starts as a light grey placeholder until a bitmap
     * arrives.
     */
    public static final class DirViewHolder extends DataListAdapter.ViewHolder {
        public ImageView cover;
        public TextView dirName;
        public TextView imageCount;
        public RadioButton checkBox;

        public DirViewHolder(View itemView, ImageView cover, TextView dirName, TextView imageCount, RadioButton checkBox) {
            super(itemView);
            this.cover = cover;
            this.dirName = dirName;
            this.imageCount = imageCount;
            this.checkBox = checkBox;
            cover.setImageDrawable(new ColorDrawable(Color.LTGRAY));
        }
    }

    /**
     * An inner class, so it can reach the popup's listView in updateCheckState and hand the popup
     * to click listeners through getPopup.
     */
    public final class DirAdapter extends DataListAdapter {
        /** The popup this adapter belongs to (read by data.resource.ActionRunnable's default case). */
        public final ImageDirPopup this$0 = ImageDirPopup.this;

        public final static int DEFAULT_POSITION = 0;

        /**
         * Starts at row 0, the same value as DEFAULT_POSITION. DirClickListener rewrites it and
         * range-checks it before use.
         */
        public int selectedPosition = 0;
        public ExecutorService executor;


        public DirAdapter(ArrayList<DirInfo> items) {
            super(items);
            // With one worker thread, cover loads run strictly one after another, in the order the
            // rows were bound.
            executor = Executors.newSingleThreadExecutor();
        }

        @Override
        public DirViewHolder createViewHolder(View itemView) {
            DirViewHolder viewHolder = new DirViewHolder(itemView, (ImageView) itemView.findViewById(R.id.first_image_show_view),
                    (TextView) itemView.findViewById(R.id.image_dir_path_view), (TextView) itemView.findViewById(R.id.image_count_view),
                    (RadioButton) itemView.findViewById(R.id.choice_state_button));
            return viewHolder;
        }

        @Override
        public int getLayoutId() {
            return R.layout.list_item_choice_image_dir;
        }

        @Override
        public void bindView(final int position, Object data, DataListAdapter.ViewHolder viewHolder) {
            final DirInfo dirInfo = (DirInfo) data;
            DirViewHolder holder = (DirViewHolder) viewHolder;
            // Resets the cover first, so a recycled row does not keep showing the previous
            // directory's thumbnail while the new one loads.
            holder.cover.setImageDrawable(new ColorDrawable(Color.LTGRAY));

            // A fresh listener on each bind captures this row's position and DirInfo, so a
            // recycled view never acts on another row's data.
            holder.itemView.setOnClickListener(new BasicClickListener(new DirClickListener(this, position, dirInfo)));

            BitmapLoadingTask.BitmapCallback callback = new IndicatorCallbacks(this, holder);
            // Each bind queues its own cover load at sample size 5. The result goes to an
            // IndicatorCallbacks built with this adapter and holder.
            BitmapLoadingTask task = new BitmapLoadingTask(dirInfo.coverPath, 5, callback);
            executor.execute(task);

            holder.dirName.setText(dirInfo.name);
            String format = holder.itemView.getResources().getString(R.string.image_count_text);
            Object[] args = {dirInfo.imageCount};
            String imageCountText = "";
            try {
                // Locale.CHINA fixes how the count is formatted, whatever the device locale.
                imageCountText = String.format(Locale.CHINA, format, args);
            } catch (Exception e) {
                // an unusable format leaves the count text empty
            }
            holder.imageCount.setText(imageCountText);
            // The radio state comes from the DirInfo flag, so the selection shows correctly after
            // rows are recycled.
            holder.checkBox.setChecked(dirInfo.selected);
        }

        public ImageDirPopup getPopup() {
            return ImageDirPopup.this;
        }

        /** Shows a loaded cover in the row; a failed load (null) keeps the grey placeholder. */
        public final void updateCover(DirViewHolder holder, Bitmap bitmap) {
            if (bitmap != null) {
                holder.cover.setImageBitmap(bitmap);
            }
        }

        public void updateCheckState(int position, boolean checked) {
            // ListView only has children for visible rows, so the position is mapped to a child
            // index. For example, first visible 3 and position 5 gives child 2. Off-screen rows
            // are left to bindView, which reads DirInfo.selected.
            int firstVisibleItem = listView.getFirstVisiblePosition();
            int lastVisibleItem = listView.getLastVisiblePosition();
            if (position >= firstVisibleItem && position <= lastVisibleItem) {
                View child = listView.getChildAt(position - firstVisibleItem);
                if (child != null) {
                    // Assumes the row's tag holds its DirViewHolder; a missing tag is skipped.
                    DirViewHolder holder = (DirViewHolder) child.getTag();
                    if (holder != null) {
                        holder.checkBox.setChecked(checked);
                    }
                }
            }
        }
    }
}
