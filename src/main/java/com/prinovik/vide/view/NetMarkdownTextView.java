/*
 * A BaseUrlTextView whose only change is the loading component it supplies: createLoadingComponent
 * returns a new StatusView on the given context each call.
 */
package com.prinovik.vide.view;

import android.content.Context;
import android.util.AttributeSet;

import kotlin.jvm.internal.Intrinsics;

import app.codeview.StatusView;

import app.view.BaseUrlTextView;

public final class NetMarkdownTextView extends BaseUrlTextView {
    public NetMarkdownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override
    public final StatusView createLoadingComponent(Context context) {
        return new StatusView(context);
    }
}
