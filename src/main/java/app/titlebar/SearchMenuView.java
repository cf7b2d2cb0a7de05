/*
 * Stacks an icon and a text centred in the frame and shows at most one of them. Both start hidden,
 * so nothing shows until setMenuIcon or setMenuText is called, and the later of those calls
 * decides which one is visible.
 */
package app.titlebar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One first-level title bar menu: shows either an icon or a text.
 */
public final class SearchMenuView extends FrameLayout {
    public final ImageView iconView;
    public final TextView textView;

    public SearchMenuView(Context context) {
        super(context);
        iconView = new ImageView(context);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        addView(iconView, params);
        // Each child gets its own copy of the layout params.
        addView(textView, new LayoutParams(params));
        iconView.setVisibility(View.GONE);
        textView.setVisibility(View.GONE);
    }

    public final void setMenuIcon(int iconId) {
        iconView.setImageResource(iconId);
        iconView.setVisibility(View.VISIBLE);
        // The old text is kept but hidden, so it is not drawn over the icon; a later setMenuText
        // replaces it.
        textView.setVisibility(View.GONE);
    }

    public final void setMenuText(CharSequence text) {
        textView.setText(text);
        textView.setVisibility(View.VISIBLE);
        iconView.setVisibility(View.GONE);
    }
}
