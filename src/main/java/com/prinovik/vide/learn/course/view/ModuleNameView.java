package com.prinovik.vide.learn.course.view;

import android.content.Context;
import android.util.AttributeSet;

import com.eldatia.basic.view.BasicTextView;

/**
 * The name of a course module in the module list; tapping it expands or collapses the module's
 * chapters (course.ui.ModuleView).
 */
public final class ModuleNameView extends BasicTextView {
    public ModuleNameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
