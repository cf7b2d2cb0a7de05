/*
 * Empty full-width view used as a settings list row that only takes space; bind ignores its item,
 * so the row looks the same for any SettingItem, including null.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.adapter.ViewBinder;

import settings.item.SettingItem;

public final class SpacerItemView extends View implements ViewBinder<SettingItem> {

    public SpacerItemView(final Context context) {
        super(context);
        this.setLayoutParams(
            new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT
            )
        );
    }

    @Override
    public final void bind(final SettingItem item) {
        // A spacer shows no item data
    }

    @Override
    public View getItemView() {
        return this;
    }
}
