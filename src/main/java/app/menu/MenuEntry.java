/*
 * Immutable pairing of a menu title with the click listener for it; the constructor takes a
 * RunMenuClickListener and stores it as a MenuItem.OnMenuItemClickListener.
 */
package app.menu;

import android.view.MenuItem;

import app.run.terminal.RunMenuClickListener;

public final class MenuEntry {
    public final String title;
    public final MenuItem.OnMenuItemClickListener clickListener;

    public MenuEntry(String title, RunMenuClickListener clickListener) {
        this.title = title;
        this.clickListener = clickListener;
    }
}
