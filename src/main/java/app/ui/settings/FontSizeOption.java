/*
 * Selectable list item for a font size: the label is the size as decimal text, and value keeps the
 * number.
 */
package app.ui.settings;

import symbol.SelectableItemData;

public final class FontSizeOption extends SelectableItemData {
    public final int value;

    public FontSizeOption(final int size, final boolean selected) {
        super(String.valueOf(size), selected);

        value = size;
    }
}
