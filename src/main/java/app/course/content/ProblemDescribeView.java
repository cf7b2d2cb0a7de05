/*
 * Card that shows a problem statement as rendered HTML in a single text view. bindMetadata enters
 * the loading state and asks the metadata to load its text. HtmlContentListener then calls
 * setHtmlContent and showContent, or showLoadFailed on error.
 */
package app.course.content;

import android.content.Context;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;

import com.prinovik.pycoding.R;
import com.prinovik.vide.learn.course.metadata.BaseCourseMetadata;
import com.prinovik.vide.learn.course.metadata.ProblemDescribe;
import com.eldatia.basic.view.BasicTextView;

import c9.m_2;

public final class ProblemDescribeView extends CourseCardView {

    public final BasicTextView describeText = new BasicTextView(getContext());

    public ProblemDescribeView(Context context) {
        super(context);

        // Enlarges the default size by 20%, e.g. 30px becomes 36px.
        describeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, describeText.getTextSize() * 1.2f);
        describeText.setTextColor(m_2.getColor(R.color.course_problem_problem_describe_text_color));
    }

    @Override
    public final View createContentView(Context context) {
        return describeText;
    }

    @Override
    public View getItemView() {
        return this;
    }

    @Override
    public final void bindMetadata(BaseCourseMetadata data) {
        ProblemDescribe describe = (ProblemDescribe) data;
        showLoading();
        describe.loadText(new HtmlContentListener(this));
    }

    public final void setHtmlContent(@NonNull String htmlContent) {
        // The markup is converted into a styled Spanned before display, rather than shown as raw
        // tags.
        describeText.setText(Html.fromHtml(htmlContent));
    }

}
