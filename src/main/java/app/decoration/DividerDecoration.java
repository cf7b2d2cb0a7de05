/*
 * getItemOffsets reserves the gap after each item, and onDraw paints a rectangle into that gap. In
 * vertical mode the rectangle spans the list's width inside its padding; in horizontal mode it
 * spans the height. Both use isLast, so the last item gets neither space nor a stripe. The paint
 * is set up once in the constructor and reused on every draw.
 */
package app.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces the items of a list by width pixels and fills the gap with color (0 leaves only the
 * space). Orientation 1 (vertical) puts the gap below each item, 0 (horizontal) to its right;
 * the last item gets none.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    public final Context context;
    public final int orientation;
    public final int width;
    public final int color;
    private final Paint paint = new Paint();

    public DividerDecoration(Context context, int orientation, int width, int color) {
        this.context = context;
        this.orientation = orientation;
        this.width = width;
        this.color = color;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    private boolean isLast(View view, RecyclerView parent) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        int position = parent.getChildAdapterPosition(view);
        // A missing adapter or a child without an adapter position also counts as last. With 5
        // items, positions 0 to 3 get the gap and position 4 (5 - 1) does not.
        return adapter == null || position == RecyclerView.NO_POSITION || position >= adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isLast(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == 1) {
            outRect.set(0, 0, 0, width);
        } else {
            outRect.set(0, 0, width, 0);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // This is the alpha byte of the ARGB color. For example, 0x00FF0000 >>> 24 is 0, so
        // nothing is drawn, though the space from getItemOffsets stays.
        if ((color >>> 24) == 0 || width <= 0) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == 1) {
                // The stripe starts below the bottom margin and follows the translation, so it
                // moves with an animated item. Bottom 200, margin 8, translation 0 and width 2
                // fill rows 208 to 210.
                int top = child.getBottom() + lp.bottomMargin + Math.round(child.getTranslationY());
                canvas.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + width, paint);
            } else {
                // The same as the vertical case, but along x: the stripe starts right of the right
                // margin and the x translation.
                int left = child.getRight() + lp.rightMargin + Math.round(child.getTranslationX());
                canvas.drawRect(left, parent.getPaddingTop(), left + width, parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
