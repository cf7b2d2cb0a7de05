/*
 * Selectable item that pairs a display label with an integer mode. The enabled flag is passed on
 * as the item's selected state.
 */
package app.ui.settings;

import symbol.SelectableItemData;

public final class ThemeOption extends SelectableItemData {
    public final int mode;

    public ThemeOption(
            int mode,
            String label,
            boolean enabled) {
        super(label, enabled);
        this.mode = mode;
    }
}
