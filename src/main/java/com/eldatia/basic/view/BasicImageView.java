/*
 * AppCompatImageView whose two constructors reject a null context; the check runs after super
 * because Java requires the super call first.
 */
package com.eldatia.basic.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import kotlin.jvm.internal.Intrinsics;

@SuppressWarnings("unused")
public class BasicImageView extends AppCompatImageView {

    public BasicImageView(Context context) {
        super(context, null);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public BasicImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
    }
}
