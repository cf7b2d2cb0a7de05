/*
 * A small bordered label. Both constructors shrink the text to 70% of its default size, add a 3dp
 * padding on every side, and set a gray border background. The NewInsertSectionTagView subclass is
 * the exception and keeps its own background. setTag sets the displayed text.
 */
package app.codeview;

import android.content.Context;
import android.util.AttributeSet;

import c9.m_2;
import kotlin.jvm.internal.Intrinsics;

import com.prinovik.pycoding.R;
import com.prinovik.vide.learn.course.view.SingleSectionView;
import com.eldatia.basic.view.BasicTextView;

/**
 * 用于显示标签,如新标记的提示
 */
public class TagTextView extends BasicTextView {
    public TagTextView(final Context context) {
        super(context);
        // Checking the runtime type of this lets that one subclass skip the gray border.
        if (!(this instanceof SingleSectionView.NewInsertSectionTagView)) {
            setBackground(m_2.getDrawable(R.drawable.gray_border_background));
        }
        // Unit 0 is pixels, and getTextSize returns pixels, so a 40px default becomes 28px.
        setTextSize(0, getTextSize() * .7F);
        final int padding = (int) m_2.getDimension(R.dimen.dp3);
        setPadding(padding, padding, padding, padding);
    }

    public TagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        if (!(this instanceof SingleSectionView.NewInsertSectionTagView)) {
            setBackground(m_2.getDrawable(R.drawable.gray_border_background));
        }
        setTextSize(0, getTextSize() * .7F);
        final int padding = (int) m_2.getDimension(R.dimen.dp3);
        setPadding(padding, padding, padding, padding);
    }


    /**
     * This overloads View.setTag(Object): a call with a String argument resolves here and sets the
     * visible text, not the view's tag object.
     */
    public final void setTag(String tag) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        setText(tag);
    }
}
