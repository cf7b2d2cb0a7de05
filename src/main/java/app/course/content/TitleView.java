/*
 * Course card that shows the string stored under "title" in the metadata's data map, using
 * enlarged, coloured text. The card hides itself when that string is missing or empty.
 */
package app.course.content;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prinovik.pycoding.R;
import com.prinovik.vide.learn.course.metadata.BaseCourseMetadata;
import com.prinovik.vide.learn.course.metadata.Title;
import com.eldatia.basic.view.BasicTextView;

import java.util.Map;

/**
 * Display the value of key "title" in {@link Title#data} in a single {@link TextView}.
 */
public final class TitleView extends CourseCardView {

	public final BasicTextView titleView = new BasicTextView(getContext());

	public TitleView(Context context) {
		super(context);
		// The text size is set in pixels to 1.5 times the view's default, so a 14px default
		// becomes 21px.
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleView.getTextSize() * 1.5f);
		titleView.setTextColor(c9.m_2.getColor(R.color.course_content_title_color));
	}

	@Override
	public View getItemView() {
		return this;
	}

	@Override
	public final View createContentView(Context context) {
		return titleView;
	}

	@Override
	public final boolean shouldHide(BaseCourseMetadata data) {
		Title title = (Title) data;
		return getTitle(title).length() == 0;
	}

	@Override
	public final void bindMetadata(BaseCourseMetadata data) {
		Title title = (Title) data;
		titleView.setText(getTitle(title));
	}

	@NonNull
	private String getTitle(Title title) {
		Map<?, ?> data = title.data;
		Object value = data == null ? null : data.get("title");
		String titleString = value instanceof String ? (String) value : null;
		return titleString == null ? "" : titleString;
	}

}
