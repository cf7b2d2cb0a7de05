package pager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

/**
 * A PagerAdapter whose pages are ImageViews: each page object is its view, and subclasses remove a page
 * in destroyItem(container, imageView).
 */
public abstract class BasePagerAdapter extends PagerAdapter {

    public abstract void destroyItem(ViewGroup container, ImageView view);

    @Override
    public final void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        destroyItem(container, (ImageView) object);
    }

    @Override
    public final boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
