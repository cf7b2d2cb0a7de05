/*
 * Marks a range of a spannable as a clickable link that runs the given action and is drawn in the
 * link text color resource.
 */
package app.span;

import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import c9.m_2;
import kotlin.jvm.internal.Intrinsics;

import com.prinovik.pycoding.R;

public final class LinkSpanKt {
    // end is the length of the linked text counted from start
    public static final void applyLinkSpan(Spannable spanText, int start, int end, Runnable action) {
        // Bad ranges are dropped without error: with start 2 and end 5 on 6 characters, 2+5
        // exceeds 6, so no span is set.
        if (start >= 0 && end > 0 && start + end <= spanText.length()) {
            spanText.setSpan(new ClickableSpan() {
                @Override
                public final void onClick(View widget) {
                    Intrinsics.checkNotNullParameter(widget, "widget");
                    action.run();
                }

                @Override
                public final void updateDrawState(TextPaint ds) {
                    Intrinsics.checkNotNullParameter(ds, "ds");
                    ds.setColor(m_2.getColor(R.color.link_text_color));
                }
            }, start, start + end, 33);
        }
    }
}
