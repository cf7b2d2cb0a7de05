/*
 * Shows a lock or unlock icon for an AccessState. setAccessFlag records the new state and swaps
 * the drawable only when the state actually changes.
 */
package com.prinovik.vide.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import app.problem.AccessState;

import c9.m_2;
import kotlin.jvm.internal.Intrinsics;

import com.prinovik.pycoding.R;
import com.eldatia.basic.view.BasicImageView;

public final class AccessFlagView extends BasicImageView {

    /**
     * Starts at CANNOT_ACCESS so the initializer's call to setAccessFlag(CAN_ACCESS) passes the
     * equality check and applies the unlock icon; if both values matched, no icon would be set at
     * construction.
     */
    public AccessState accessFlag = AccessState.CANNOT_ACCESS;

    {
        setAccessFlag(AccessState.CAN_ACCESS);
    }

    public AccessFlagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setAccessFlag(final AccessState accessFlag) {
        Intrinsics.checkNotNullParameter(accessFlag, "accessFlag");
        if (this.accessFlag == accessFlag) {
            return;
        }
        this.accessFlag = accessFlag;


        final Drawable drawable;

        if (accessFlag == AccessState.CANNOT_ACCESS) {
            drawable = m_2.getDrawable(R.drawable.ic_resource_locked);
        } else {
            drawable = m_2.getDrawable(R.drawable.ic_resource_unlock);
        }

        setImageDrawable(drawable);
    }
}
