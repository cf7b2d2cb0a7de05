/*
 * Renders one section as a fixed-width card with an order label, the section name, a status icon
 * and an optional "new" tag. bind casts the model to SectionInfo, styles the card from
 * CourseManager's status for that section, decides the tag from the course's cached position and
 * an MMKV learned flag, then sizes the card through updateLayoutParams. The static heightByType
 * map is shared by every card, so a height stored there applies to all cards bound afterwards.
 */
package com.prinovik.vide.learn.course.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;

import c9.m_2;

import com.prinovik.pycoding.R;
import com.prinovik.vide.learn.course.CourseInfo;
import com.prinovik.vide.learn.course.SectionInfo;
import com.tencent.mmkv.MMKV;
import com.eldatia.basic.view.BasicImageView;
import com.eldatia.basic.view.BasicTextView;

import java.util.HashMap;

import app.adapter.ViewBinder;
import app.codeview.TagTextView;
import app.course.CourseManager;
import app.course.SectionType;
import app.course.SectionTypes;
import app.ui2.DisplayUtils;

public final class SingleSectionView extends CardView implements ViewBinder {

    public SectionInfo sectionInfo;

    public final BasicImageView statusView;

    public final BasicTextView nameView;

    public final BasicTextView orderView;

    public final NewInsertSectionTagView newInsertTagView;

    public SingleSectionView(Context context) {
        super(context, null);

        inflate(getContext(), R.layout.view_single_course_section, this);
        setRadius(m_2.getDimension(R.dimen.dp8));
        setCardElevation(0f);
        setCardBackgroundColor(Color.WHITE);

        View subView = findViewById(R.id.new_insert_section_tag_view);
        newInsertTagView = (NewInsertSectionTagView) subView;

        subView = findViewById(R.id.section_order_view);
        orderView = (BasicTextView) subView;

        // Both labels get their size in pixels from the dp12 dimension, so they share one size
        // whatever the layout file specifies.
        float textSizeDP12 = m_2.getDimension(R.dimen.dp12);
        orderView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeDP12);

        subView = findViewById(R.id.section_name_view);
        nameView = (BasicTextView) subView;
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeDP12);

        subView = findViewById(R.id.section_status_view);
        statusView = (BasicImageView) subView;
    }

    // Card height per section type; WRAP_CONTENT when no entry exists
    public static final HashMap<SectionType, Integer> heightByType = new HashMap<>();

    @Override
    public final void bind(Object model) {
        SectionInfo section = (SectionInfo) model;
        // A null model changes nothing, so the card keeps showing whatever it was last bound to.
        if (section != null) {
            this.sectionInfo = section;
            // Indexes are zero-based, so chapter 0, section 2 reads "1.3 " followed by the
            // lesson-type tip text.
            orderView.setText(
                    new StringBuilder()
                        .append(section.withChapterIndex + 1)
                        .append("."+ (section.sectionIndex + 1))
                        .append(" ")
                        .append(SectionTypes.lessonTypeTips)
                        .toString()
            );
            nameView.setText(section.sectionName);

            boolean isShowInsertHint = false;
            // Ordinal 1 is learning, ordinal 2 is finished
            switch (CourseManager.getSectionStatus(section).ordinal()) {
                case 1:
                    statusView.setImageDrawable(
                            m_2.getDrawable(R.drawable.ic_course_section_learning)
                    );
                    setCardBackgroundColor(
                            m_2.getColor(R.color.course_section_learning_background)
                    );
                    break;
                case 2:
                    statusView.setImageDrawable(
                            m_2.getDrawable(R.drawable.ic_course_section_finish)
                    );
                    // Finished reuses the learning background, so only the icon tells the two
                    // states apart.
                    setCardBackgroundColor(
                            m_2.getColor(R.color.course_section_learning_background)
                    );
                    break;
                default:
                    statusView.setImageDrawable(
                            m_2.getDrawable(R.drawable.ic_course_section_not_start)
                    );
                    setCardBackgroundColor(
                            m_2.getColor(R.color.course_section_not_start_background)
                    );
                    break;
            }

            // A section up to the cached position that was never learned gets the "new" tag
            CourseInfo course = CourseManager.getCourseInfo(section.courseId);
            if (course != null) {
                // Holds this section's position within the course, as found by indexOfSection.
                int cachedSectionIndex = course.indexOfSection(section.id);
                // The tag is considered only when that position is at most the course's
                // cachedSectionIndex. With a cached value of 4, positions 0 to 4 qualify and 5
                // does not.
                if ((course.cachedSectionIndex + 1) > cachedSectionIndex) {
                    MMKV kvStore = CourseManager.kvStore;
                    // Without a store the section counts as learned, so no tag shows; with a
                    // store, a missing key defaults to false. For course 7, section 12 the key is
                    // course_section_7_12_learned.
                    boolean learned =
                            (kvStore == null) ?

                                    true
                                    : kvStore.getBoolean(
                                        String.format(
                                            "course_section_%d_%d_learned",
                                                course.id, section.id),
                                        false
                                 );

                    if (!learned) {
                        isShowInsertHint = true;
                    }
                }
            }

            if (isShowInsertHint) {
                newInsertTagView.setVisibility(VISIBLE);
            } else {
                newInsertTagView.setVisibility(GONE);
            }

            // Called last, so every bound card gets the current screen-based width.
            updateLayoutParams();
        }

    }

    public final void updateLayoutParams() {
        // The lookup always uses LESSON, whatever the bound section's type.
        SectionType type = SectionType.LESSON;

        // Width is 40% of the shorter screen side, so a 1080 by 2340 screen gives 432 pixels in
        // either orientation.
        int w = (int) (0.4f * Math.min(DisplayUtils.getScreenWidth(), DisplayUtils.getScreenHeight()));
        Integer h = heightByType.get(type);

        ViewGroup.LayoutParams params;

        if (h == null) {
            h = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        // Existing params are reused so their type and other fields survive; a card with none gets
        // FrameLayout params.
        if (getLayoutParams() == null) {
            params =
                    new FrameLayout.LayoutParams(w, h);
        } else {
            params = getLayoutParams();
            params.width = w;
            params.height = h;
        }

        setLayoutParams(params);
    }

    /**
     * Returns the card itself as the item view for the adapter.
     */
    @Override
    public View getItemView() {
        return this;
    }

    public final SectionInfo getSectionInfo() {
        return sectionInfo;
    }

    public static final class NewInsertSectionTagView extends TagTextView {
        public NewInsertSectionTagView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }

}
