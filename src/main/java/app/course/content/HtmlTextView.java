/*
 * Course card that shows HTML text. bindMetadata shows the loading state and starts loading
 * through HtmlText. Its HtmlTextCallback later renders the markup into a padded text view via
 * Html.fromHtml, or marks the load as failed.
 */
package app.course.content;

import android.content.Context;
import android.text.Html;
import android.view.View;

import androidx.annotation.NonNull;

import com.prinovik.pycoding.R;
import com.prinovik.vide.learn.course.metadata.BaseCourseMetadata;
import com.prinovik.vide.learn.course.metadata.HtmlText;
import com.eldatia.basic.view.BasicTextView;

import app.ui2.DisplayUtils;

/**
 * Use {@link Html} to display a {@link HtmlText} loaded by {@link HtmlText#loadText}.
 */
public final class HtmlTextView extends CourseCardView {

	public final BasicTextView htmlTextView = new BasicTextView(getContext());

	public HtmlTextView(@NonNull Context context) {
		super(context);
		int dpSize15 = DisplayUtils.dpSize15;
		htmlTextView.setPadding(dpSize15, dpSize15, dpSize15, dpSize15);
	}

	@Override
	public View getItemView() {
		return this;
	}

	@Override
	public final View createContentView(Context context) {
		return htmlTextView;
	}

	@Override
	public final int getContentBackgroundColor() {
		return c9.m_2.getColor(R.color.course_content_element_card_background_color);
	}

	@Override
	public final void bindMetadata(BaseCourseMetadata data) {
		// This card expects HtmlText metadata; any other metadata type makes the cast throw
		// ClassCastException.
		HtmlText htmlText = (HtmlText) data;
		showLoading();
		htmlText.loadText(new HtmlTextCallback(this));
	}

	/**
	 * Called by HtmlTextCallback once the text has loaded; Html.fromHtml turns the markup into
	 * styled text before it is displayed.
	 */
	public final void setHtmlContent(@NonNull String htmlContent) {
		htmlTextView.setText(Html.fromHtml(htmlContent));
	}

}
