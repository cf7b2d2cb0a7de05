package toolbar;

import android.view.View;

/** One tool of the editor's tool panel: its icon, its click and long-click actions, and whether it shows. */
public final class ToolItem {

    public final int iconId;

    public final View.OnClickListener clickListener;

    public final View.OnLongClickListener longClickListener;

    public boolean visible = true;

    public ToolItem(int iconId, View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
        this.iconId = iconId;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
    }
}
