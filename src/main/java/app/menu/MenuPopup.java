/*
 * AndroidX PopupMenu shown from an anchor view; the Kotlin null check on anchor runs only after
 * the super constructor has already been given it.
 */
package app.menu;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import kotlin.jvm.internal.Intrinsics;

public final class MenuPopup extends PopupMenu {

    public MenuPopup(Context activity, View anchor) {
        super(activity, anchor);
        Intrinsics.checkNotNullParameter(anchor, "anchor");
    }
}
