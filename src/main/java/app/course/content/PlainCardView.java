package app.course.content;

import android.content.Context;
import android.view.View;

import com.prinovik.vide.learn.course.metadata.BaseCourseMetadata;

import c9.m_2;

/**
 * Card with an empty View as content. bindContent draws nothing, so only the card background
 * shows.
 */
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
        m_2.x("data", data);
    }

}
