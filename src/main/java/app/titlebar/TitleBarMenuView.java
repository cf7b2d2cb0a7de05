/*
 * Menu row for title bar menus. Its text view is a new BasicTextView, its right view is an image
 * with the icon_go_ahead_black drawable set as background, and it returns null instead of an icon
 * view.
 */
package app.titlebar;

import android.content.Context;
import android.view.View;

import com.prinovik.pycoding.R;
import com.eldatia.basic.view.BasicImageView;
import com.eldatia.basic.view.BasicTextView;

import app.view.MenuRow;

import c9.m_2;
import kotlin.jvm.internal.Intrinsics;

public final
class TitleBarMenuView
extends MenuRow {

    public TitleBarMenuView(Context context) {
        super(context);
    }

    @Override
    public BasicTextView getMenuTextView() {
        // Each call returns a new view rather than a cached one.
        return new BasicTextView(getContext());
    }

    @Override
    public View getMenuRightView() {
        final var context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        final var image = new BasicImageView(context);
        // The drawable is set as the background, not as the image content, so it stretches to the
        // view's bounds.
        image.setBackground(m_2.getDrawable(R.drawable.icon_go_ahead_black));
        return image;
    }

    @Override
    public BasicImageView getMenuIconView() {
        return null;
    }

}
