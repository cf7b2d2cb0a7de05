/*
 * Card that shows nothing: its content is an empty View and bindMetadata only rejects null, so
 * binding only toggles visibility through CourseCardView.bindData.
 */
package app.course.content;

import android.content.Context;
import android.view.View;

import com.prinovik.vide.learn.course.metadata.BaseCourseMetadata;

import kotlin.jvm.internal.Intrinsics;

public final class PlainCardView extends CourseCardView<BaseCourseMetadata> {

    public PlainCardView(Context context) {
        super(context);
    }

    @Override
    public View getItemView() {
        return this;
    }

    @Override
    public View createContentView(Context context) {
        return new View(context);
    }

    @Override
    public void bindMetadata(BaseCourseMetadata data) {
        Intrinsics.checkNotNullParameter(data, "data");
    }

}
