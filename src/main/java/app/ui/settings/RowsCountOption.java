/*
 * Selectable list item for a row count: the label is the count as decimal text, and value keeps
 * the number.
 */
package app.ui.settings;

import symbol.SelectableItemData;

public final class RowsCountOption extends SelectableItemData {
    public final int value;

    public RowsCountOption(final int rows, final boolean selected) {
        super(String.valueOf(rows), selected);

        value = rows;
    }
}
