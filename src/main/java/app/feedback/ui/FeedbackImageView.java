package app.feedback.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.eldatia.basic.view.BasicImageView;
import com.prinovik.pycoding.R;

import app.adapter.BaseRecyclerAdapterV2;
import app.ui2.DisplayUtils;
import imageloader.LoadingImageView;

/**
 * A chosen image of the feedback image grid (its file path is the data), with a remove button at the
 * top-end corner. Same 84dp square as AddImageView.
 */
public final class FeedbackImageView extends FrameLayout implements BaseRecyclerAdapterV2.ItemBinder<Object> {
    public final LoadingImageView imageView;
    public final BasicImageView removeImageView;

    public FeedbackImageView(Context context) {
        super(context);
        int size = DisplayUtils.dpSize84;
        setLayoutParams(new ViewGroup.LayoutParams(size, size));
        imageView = new LoadingImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        removeImageView = new BasicImageView(context);
        removeImageView.setImageDrawable(c9.m_2.getDrawable(R.drawable.ic_close_gray));
        LayoutParams removeParams = new LayoutParams(DisplayUtils.dpSize24, DisplayUtils.dpSize24);
        removeParams.gravity = Gravity.TOP | Gravity.END;
        addView(removeImageView, removeParams);
    }

    public void setRemoveImageViewClickListener(View.OnClickListener listener) {
        removeImageView.setOnClickListener(listener);
    }

    /**
     * Shows the image at the given path; a path already shown is not loaded again.
     */
    @Override
    public void bind(Object data) {
        String path = (String) data;
        if (!path.equals(imageView.urlOrPath)) {
            imageView.urlOrPath = path;
            imageView.loadImage();
        }
    }

    @Override
    public View getItemView() {
        return this;
    }
}
