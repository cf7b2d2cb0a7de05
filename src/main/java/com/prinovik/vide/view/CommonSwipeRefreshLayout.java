package com.prinovik.vide.view;

import android.content.Context;
import android.util.AttributeSet;

import common.AppUtils;

import com.prinovik.pycoding.R;

import refresh.RefreshLayout;

public final class CommonSwipeRefreshLayout extends RefreshLayout {

    public CommonSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppUtils.checkNotNullParameter("context", context);
        // The refresh indicator always uses the app accent color, set after the base constructor.
        setColorSchemeColors(AppUtils.getColor(R.color.colorAccent));
    }
}
