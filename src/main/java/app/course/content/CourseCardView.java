/*
 * Base for course content cards. The constructor creates a rounded, flat card and colors it.
 * initView puts the subclass's content view inside the card and installs the card as the content
 * of this status view. bindData stores the metadata and then either hides the view or shows it and
 * calls bindMetadata; onReload rebinds the stored data.
 */
package app.course.content;

import android.content.Context;
import android.view.View;

import com.prinovik.vide.learn.course.metadata.BaseCourseMetadata;

import app.adapter.ViewBinder;
import app.codeview.StatusViewFactory;
import app.ui2.DisplayUtils;
import app.view.MaxSizeCardView;

import kotlin.jvm.internal.Intrinsics;

public abstract class CourseCardView<D extends BaseCourseMetadata> extends StatusViewFactory implements ViewBinder {

    public D data;

    public final MaxSizeCardView card;

    public abstract View createContentView(Context context);

    public abstract void bindMetadata(D data);

    public CourseCardView(Context context) {
        super(context);
        card = new MaxSizeCardView(getContext());
        card.setRadius(getContentCardRadius());
        card.setElevation(0.0f);
        // Must come after card is assigned, because setBackgroundColor is overridden to color the
        // card. The subclass's getContentBackgroundColor runs here, before the subclass's own
        // fields are set.
        setBackgroundColor(getContentBackgroundColor());
    }

    public final D getData() {
        return data;
    }

    public final float getContentCardRadius() {
        return DisplayUtils.dpSize5;
    }

    public int getContentBackgroundColor() {
        // 0 is the transparent color int, so subclasses that do not override this get an uncolored
        // card.
        return 0;
    }

    @Override
    public final void setBackgroundColor(int color) {
        card.setCardBackgroundColor(color);
    }

    public void initView() {
        card.addView(createContentView(getContext()));
        setContentView(card);
    }

    /**
     * Data is stored before the visibility check, so getData and onReload see it even when the
     * view ends up hidden. bindMetadata is only reached with non-null data that shouldHide
     * accepts.
     */
    public final void bindData(D data) {
        this.data = data;
        boolean hide = true;
        if (data != null && !shouldHide(data)) {
            hide = false;
        }
        if (hide) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            bindMetadata(data);
        }
    }

    public boolean shouldHide(D data) {
        Intrinsics.checkNotNullParameter(data, "data");
        return false;
    }

    @Override
    public final void bind(Object item) {
        bindData((D) item);
    }

    @Override
    public final void onReload() {
        bindData(data);
    }

    @Override
    public View getItemView() {
        return this;
    }

}
