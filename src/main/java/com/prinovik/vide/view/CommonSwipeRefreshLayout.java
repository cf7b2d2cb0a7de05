/*
 * A SwipeRefreshLayout whose progress indicator uses the one color m_2 returns for
 * R.color.colorAccent, applied at construction.
 */
package com.prinovik.vide.view;

import android.content.Context;
import android.util.AttributeSet;

import c9.m_2;
import kotlin.jvm.internal.Intrinsics;

import com.prinovik.pycoding.R;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class CommonSwipeRefreshLayout extends SwipeRefreshLayout {

    public CommonSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs only after super() has already received context, so it checks the value but cannot
        // stop a null from reaching the parent constructor.
        Intrinsics.checkNotNullParameter(context, "context");
        setColorSchemeColors(m_2.getColor(R.color.colorAccent));
    }
}
