/*
 * Spaces the cells of a grid RecyclerView. Each item gets a left inset that grows with its column
 * and a fixed bottom inset; the decoration draws nothing.
 */
package image.select;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.config.Logger;

public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    public int columnCount;
    public int horizontalSpacing;
    public int verticalSpacing;

    public GridSpacingDecoration(int columnCount, int horizontalSpacing, int verticalSpacing) {
        // Bad arguments are only logged, and the values are stored anyway.
        if (columnCount <= 0 || horizontalSpacing < 0 || verticalSpacing < 0) {
            Logger.warn("e", "Argument should not be negative!");
        }
        this.columnCount = columnCount;
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.ViewHolder viewHolder = parent.getChildViewHolder(view);
        int itemPosition;
        if (viewHolder != null) {
            itemPosition = viewHolder.getAdapterPosition();
        } else {
            itemPosition = -1;
        }
        // Example: with 3 columns and horizontal spacing 8, position 4 sits in column 1 and gets a
        // left inset of 8, and position 5 gets 16. A view with no adapter position (-1) gets no
        // offsets set here.
        if (itemPosition != -1) {
            outRect.left = (itemPosition % columnCount) * horizontalSpacing;
            outRect.bottom = verticalSpacing;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {

    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent) {

    }
}
