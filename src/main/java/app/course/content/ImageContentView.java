/*
 * Card that shows a course image with an optional caption under it. The constructor stacks the
 * image and a smaller, centered caption in a vertical layout. bindMetadata reads the image URL and
 * caption from the metadata map, resolves the URL, updates the caption, enters the loading state
 * and posts a ReportTask. ImageLoadTarget ends that state by setting the drawable and showing
 * content, or by showing a failure.
 */
package app.course.content;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.prinovik.vide.learn.course.metadata.BaseCourseMetadata;
import com.prinovik.vide.learn.course.metadata.Image;
import com.eldatia.basic.view.BasicImageView;
import com.eldatia.basic.view.BasicTextView;
import com.eldatia.basic.view.VerticalLinearLayout;

import java.util.Map;

import app.feedback.ui.FeedbackClickListener;
import app.task.ReportTask;
import app.ui2.DisplayUtils;

@SuppressLint("ViewConstructor")
public final class ImageContentView extends CourseCardView {

    public static final int defaultSpacing = 0;
    public static final int INIT_STATE = 0;

    public final VerticalLinearLayout layout = new VerticalLinearLayout(getContext());
    public final BasicImageView image = new BasicImageView(getContext());
    public final BasicTextView describeText = new BasicTextView(getContext());

    /**
     * Empty until bindMetadata stores the resolved URL; never null.
     */
    @NonNull
    public String imageUrl = "";

    public ImageContentView(Context context) {
        super(context);

        image.setOnClickListener(new FeedbackClickListener(2, this));

        layout.setGravity(Gravity.CENTER_HORIZONTAL);

        layout.addView(image);

        // MATCH_PARENT width and WRAP_CONTENT height, so the caption spans the card and centers
        // within it.
        FrameLayout.LayoutParams descParams = new FrameLayout.LayoutParams(-1, -2);

        describeText.setPadding(0, DisplayUtils.dpSize5, 0, 0);
        describeText.setGravity(Gravity.CENTER);
        describeText.setIncludeFontPadding(false);
        // Scales the current size to 90%, e.g. 40px becomes 36px.
        describeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, describeText.getTextSize() * 0.9f);
        layout.addView(describeText, descParams);

        // Starts hidden, because an empty caption is set to GONE.
        setImageDescribe("");
    }

    @Override
    public final View createContentView(Context context) {
        return layout;
    }

    @Override
    public View getItemView() {
        return this;
    }

    @Override
    public final void bindMetadata(BaseCourseMetadata data) {
        Image image = (Image) data;
        Map urlData = image.data;
        Object urlValue;
        if (urlData == null) {
            urlValue = null;
        } else {
            urlValue = urlData.get("image_url");
        }
        String url;
        // Only a String value counts; a null map, a missing key or a non-string value all fall
        // back to an empty string before resolving.
        if (urlValue instanceof String) {
            url = (String) urlValue;
        } else {
            url = null;
        }
        imageUrl = image.combineStaticResUrl(url == null ? "" : url);
        Map describeData = image.data;
        Object describeValue;
        if (describeData == null) {
            describeValue = null;
        } else {
            describeValue = describeData.get("image_describe");
        }
        String describe = null;
        if (describeValue instanceof String) {
            describe = (String) describeValue;
        }
        // Same String-only rule as the URL; a missing caption hides the text view.
        setImageDescribe(describe != null ? describe : "");
        showLoading();
        post(new ReportTask(6, this));
    }

    public final void setImageDescribe(@NonNull CharSequence imageDescribe) {
        describeText.setText(imageDescribe);

        // GONE rather than INVISIBLE, so an empty caption takes no space under the image.
        describeText.setVisibility(imageDescribe.length() > 0 ? View.VISIBLE : View.GONE);
    }

}
