package app.menu;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import c9.m_2;

/**
 * Popup anchored to the given view; the anchor goes straight to the superclass.
 */
public final class MenuPopup extends PopupMenu {

    public MenuPopup(Context activity, View anchor) {
        super(activity, anchor);
        m_2.x("anchor", anchor);
    }
}
