/*
 * Builds a full-width horizontal menu row in its constructor: an optional icon, a text view that
 * takes the spare width, and an optional view on the right, each obtained from an abstract getter
 * and laid out at fixed dp sizes.
 */
package app.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.prinovik.pycoding.R;
import com.eldatia.basic.view.BasicImageView;
import com.eldatia.basic.view.BasicTextView;
import com.eldatia.basic.view.HorizontalLinearLayout;

import app.ui2.DisplayUtils;
import c9.m_2;
import kotlin.jvm.internal.Intrinsics;

/**
 * 每一行的菜单项
 */
public abstract class MenuRow extends HorizontalLinearLayout {
    public final BasicTextView menuTextView;

    /**
     * Called from the MenuRow constructor, before any subclass field initializers run, so
     * implementations cannot rely on their own fields; null leaves out the icon.
     */
    public abstract BasicImageView getMenuIconView();

    /**
     * Must not return null: its result is added unconditionally and kept as menuTextView.
     */
    public abstract BasicTextView getMenuTextView();

    public abstract View getMenuRightView();

    public final void setMenuText(CharSequence menuText) {
        Intrinsics.checkNotNullParameter(menuText, "menuText");
        menuTextView.setText(menuText);
    }

    public MenuRow(Context context) {
        super(context);

        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, and gravity 16 below is
        // Gravity.CENTER_VERTICAL.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -2);
        setLayoutParams(layoutParams);
        int verticalPadding = DisplayUtils.dpSize15;
        int horizontalPadding = DisplayUtils.dpSize10;
        setGravity(16);
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        setBackground(m_2.getDrawable(R.drawable.ripple_background_without_border));

        // icon
        BasicImageView menuIconView = getMenuIconView();
        if(menuIconView != null) {
            LayoutParams params1 = new LinearLayout.LayoutParams(DisplayUtils.dpSize24, DisplayUtils.dpSize24);
            params1.setMarginEnd(DisplayUtils.dpSize12);
            addView(menuIconView, params1);
        }

        // text
        BasicTextView nameTextView = getMenuTextView();
        menuTextView = nameTextView;
        LayoutParams params2 =
                new LinearLayout.LayoutParams(-2, -2);
        // Weight 1 lets the text fill the width left over by the icon and right view, which pushes
        // the right view to the end.
        params2.weight = 1f;
        params2.setMarginEnd(DisplayUtils.dpSize12);
        addView(menuTextView, params2);

        // right view
        View actionView = getMenuRightView();
        if(actionView != null) {
            LayoutParams params3 =
                    new LayoutParams(DisplayUtils.dpSize24, DisplayUtils.dpSize24);
            addView(actionView, params3);
        }
    }
}
