/*
 * A fixed-size image tile used as an item in a recycler adapter. The constructor sets equal
 * padding, a background drawable, an icon drawable and layout params. The binder methods return
 * the view itself to the adapter and bind no data.
 */
package app.feedback.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.prinovik.pycoding.R;
import com.eldatia.basic.view.BasicImageView;

import app.adapter.BaseRecyclerAdapterV2;
import app.ui2.DisplayUtils;

public final class AddImageView extends BasicImageView implements BaseRecyclerAdapterV2.ItemBinder<Object> {
    public AddImageView(Context context) {
        super(context);
        int padding = DisplayUtils.dpSize20;
        setPadding(padding, padding, padding, padding);
        Drawable drawable = c9.m_2.getDrawable(R.drawable.dash_boarder_background);
        setBackground(drawable);
        Drawable drawable2 = c9.m_2.getDrawable(R.drawable.ic_feedback_add_image);
        setImageDrawable(drawable2);
        int i2 = DisplayUtils.dpSize84;
        // Width and height both use dpSize84, so the tile is always square.
        setLayoutParams(new ViewGroup.LayoutParams(i2, i2));
    }

    @Override
    public final void bind(Object obj) {
    }

    @Override
    public View getItemView() {
        // The view is its own item view, so the adapter works with this instance directly.
        return this;
    }
}
