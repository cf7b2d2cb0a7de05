/*
 * Wraps an IconTextItemView in a full-width FrameLayout so that a DataListItem can be shown as an
 * entrance row. bind unwraps the item's subItem and hands it to the inner row, and does nothing
 * for a null item.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.adapter.ViewBinder;

import settings.item.DataListItem;
import settings.item.EntranceItem;

public final class RowContainerView extends FrameLayout implements ViewBinder<DataListItem<EntranceItem>> {

    public final IconTextItemView row;

    public RowContainerView(final Context context) {
        super(context);
        this.row = new IconTextItemView(this.getContext());
        this.addView(
            /* child=      */this.row,
            /* layoutParams= */new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT
                ,ViewGroup.LayoutParams.WRAP_CONTENT
            )
        );
        this.setLayoutParams(
            new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT
                ,ViewGroup.LayoutParams.WRAP_CONTENT
            )
        );
    }

    @Override
    public final void bind(final DataListItem<EntranceItem> dataListItem) {
        if(dataListItem != null) {
           // A null subItem is passed on, and IconTextItemView.bind ignores a null item, so the
           // row keeps its old content.
           this.row.bind(dataListItem.subItem);
        }
    }

    @Override
    public View getItemView() {
        return this;
    }
}
