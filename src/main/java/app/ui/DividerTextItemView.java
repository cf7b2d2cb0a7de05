/*
 * Settings row that shows a thin divider line above a text label and binds a SwitchOnlyItem to
 * them. The divider is visible only while the item is checked. The label shows the item's title
 * value as text, or an empty string when the item or title is missing. The label's text size is
 * 0.9 times its default size.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.adapter.ViewBinder;

import app.ui2.DisplayUtils;

import c9.m_2;

import com.prinovik.pycoding.R;
import com.eldatia.basic.view.BasicTextView;
import com.eldatia.basic.view.DivideLineView;
import com.eldatia.basic.view.VerticalLinearLayout;

import settings.item.SwitchOnlyItem;

public final class DividerTextItemView
extends VerticalLinearLayout
implements ViewBinder<SwitchOnlyItem> {

    public final DivideLineView divider;
    public final BasicTextView textView;

    public DividerTextItemView(final Context context) {
        super(context);
        this.divider = new DivideLineView(this.getContext(), null);
        this.textView = new BasicTextView(this.getContext());
        this.divider.setLineColor(
            m_2.getColor(
                R.color.settings_page_item_divide_line_color
            )
        );
        // Line width 1.0 in the divider's own units, coloured from the settings divider colour
        // resource.
        this.divider.setLineWidth(1.0f);
        this.addView(this.divider);
        final var topMargin = DisplayUtils.dpSize10;
        final var layoutParams = new ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT
            ,ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // The label is spaced below the divider by DisplayUtils.dpSize10, while it fills the row's
        // width.
        layoutParams.topMargin = topMargin;
        // Unit 0 is pixels
        this.textView.setTextSize(
            0,
            this.textView.getTextSize() * 0.9f
        );
        this.addView(
            this.textView
            , layoutParams
        );
    }

    @Override
    public final void bind(final SwitchOnlyItem item) {
        // A null item hides the divider just as an unchecked one does, so recycled rows never keep
        // a stale divider.
        this.divider.setVisibility((item != null && item.checked) ? View.VISIBLE : View.GONE);
        final var label = this.textView;
        final var title = item != null ? item.getValue(item.titleKey) : null;
        String text;
        if(title != null) {
           text = title.toString();
           // Covers a toString that returns null, so setText always receives a non-null string.
           if(text == null) {
              text = "";
           }
        } else {
           text = "";
        }

        label.setText((CharSequence)text);
    }

    @Override
    public View getItemView() {
        return this;
    }
}
