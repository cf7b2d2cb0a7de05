/*
 * Caps a CardView's size: onMeasure lets CardView measure normally and then shrinks the result to
 * maxWidth and maxHeight, while the setters store a new limit and request a fresh layout only when
 * it differs.
 */
package app.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

import kotlin.jvm.internal.Intrinsics;

public class MaxSizeCardView extends CardView {

    public volatile int maxWidth = Integer.MAX_VALUE;

    public volatile int maxHeight = Integer.MAX_VALUE;

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // A measured 800x300 with maxWidth 600 becomes 600x300; children were already measured
        // against the uncapped size. Integer.MAX_VALUE means no limit.
        if (width > maxWidth || height > maxHeight) {
            width = Math.min(maxWidth, width);
            height = Math.min(maxHeight, height);
            setMeasuredDimension(width, height);
        }
    }

    public final int getMaxHeight() {
        return maxHeight;
    }

    public final int getMaxWidth() {
        return maxWidth;
    }

    public final void setMaxHeight(int value) {
        // Skipping equal values avoids a needless layout pass.
        if (maxHeight != value) {
            maxHeight = value;
            requestLayout();
        }
    }

    public final void setMaxWidth(int value) {
        if (maxWidth != value) {
            maxWidth = value;
            requestLayout();
        }
    }

    public MaxSizeCardView(Context context) {
        super(context, null);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public MaxSizeCardView(Context context, int defStyle) {
        super(context, null, 0);
    }

    public MaxSizeCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
    }
}
