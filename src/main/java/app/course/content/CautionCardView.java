/*
 * Caution block card. The constructor builds a horizontal row holding a 24dp warning icon and an
 * HTML text view. createContentView hands that prebuilt row to CourseCardView.initView, which
 * places it inside the rounded card, and bindMetadata fills the text from a CautionText. initView
 * here also initializes the text view after the base attaches the row.
 */
package app.course.content;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.prinovik.pycoding.R;
import com.prinovik.vide.learn.course.metadata.BaseCourseMetadata;
import com.prinovik.vide.learn.course.metadata.CautionText;
import com.eldatia.basic.view.BasicImageView;
import com.eldatia.basic.view.HorizontalLinearLayout;

import app.ui2.DisplayUtils;

import c9.m_2;
import kotlin.jvm.internal.Intrinsics;

public final class CautionCardView extends CourseCardView {

    public final HorizontalLinearLayout container;

    public final HtmlTextView contentView;

    public CautionCardView(Context context) {
        super(context);
        container = new HorizontalLinearLayout(getContext());
        contentView = new HtmlTextView(getContext());

        androidx.appcompat.widget.AppCompatImageView appCompatImageView = new BasicImageView(getContext());
        appCompatImageView.setImageDrawable(m_2.getDrawable(R.drawable.ic_course_caution_block));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DisplayUtils.dpSize24, DisplayUtils.dpSize24);
        // 16 is Gravity.CENTER_VERTICAL, which centers the icon against the text height; the 10dp
        // end margin separates the icon from the text.
        layoutParams.gravity = 16;
        layoutParams.setMarginEnd(DisplayUtils.dpSize10);
        container.addView(appCompatImageView, layoutParams);
        contentView.setBackground(m_2.getDrawable(R.drawable.course_caution_content_background));
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, so the text takes the rest of
        // the row and grows with its content.
        container.addView(contentView, new FrameLayout.LayoutParams(-1, -2));
    }

    @Override
    public View getItemView() {
        return this;
    }

    @Override
    public View createContentView(Context context) {
        return container;
    }

    @Override
    public void bindMetadata(BaseCourseMetadata data) {
        // The cast runs before the null check; bindData only calls this with non-null data, and
        // metadata of another type fails here with ClassCastException.
        CautionText cautionText = (CautionText)data;
        Intrinsics.checkNotNullParameter(cautionText, "data");
        contentView.bindData(cautionText);
    }

    @Override
    public void initView() {
        super.initView();
        contentView.initView();
    }

}
