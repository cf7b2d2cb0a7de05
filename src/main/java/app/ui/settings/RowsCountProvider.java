/*
 * Returns the label of the stored symbol panel row count, read with a default of 2. It builds
 * options for 1 to 4 rows and returns the name of the one that matches.
 */
package app.ui.settings;

import editor.settings.CodeEditorSettings;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class RowsCountProvider implements Callable<String> {
    @Override
    public final String call() {
        final int currentValue =
                CodeEditorSettings.INSTANCE.getIntValue2(2, "symbol_panel_rows_count");
        final List<RowsCountOption> items = new ArrayList<>();
        for (int i = 1; i <= 4; i++)
            items.add(new RowsCountOption(i, currentValue == i));

         for (final RowsCountOption item : items) {
            if (item.selected)
                return item.name;
        }
        // Unlike the font size providers, any stored value outside 1 to 4, such as 7, is shown as
        // "2" rather than its own number.
        return new RowsCountOption(2, false).name;
    }
}
