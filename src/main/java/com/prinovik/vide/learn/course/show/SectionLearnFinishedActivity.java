/*
 * Shows the screen opened after a section's last page, supplying only its layout to BasicActivity.
 */
package com.prinovik.vide.learn.course.show;

import com.prinovik.pycoding.R;

import app.titlebar.BasicActivity;

public final class SectionLearnFinishedActivity extends BasicActivity {
    public SectionLearnFinishedActivity() {
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_section_learn_finished;
    }

    public static final int DEFAULT_VALUE = 0;
}
