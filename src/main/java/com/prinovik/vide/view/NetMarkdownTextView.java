package com.prinovik.vide.view;

import android.content.Context;
import android.util.AttributeSet;

import c9.m_2;

import app.codeview.StatusView;

import app.view.BaseUrlTextView;

public final class NetMarkdownTextView extends BaseUrlTextView {
    public NetMarkdownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        m_2.x("context", context);
    }

    /**
     * Returns a new StatusView on every call, built on the given context.
     */
    @Override
    public final StatusView createLoadingComponent(Context context) {
        return new StatusView(context);
    }
}
