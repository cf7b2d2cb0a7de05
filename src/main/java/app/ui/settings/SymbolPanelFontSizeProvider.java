/*
 * Returns the label of the stored symbol panel font size, read with a default of 15. It builds
 * options for sizes 8 to 24 and returns the name of the one that matches.
 */
package app.ui.settings;

import editor.settings.CodeEditorSettings;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class SymbolPanelFontSizeProvider implements Callable<String> {
    @Override
    public final String call() {
        final int currentValue = CodeEditorSettings.INSTANCE.getIntValue2(15, "symbol_panel_font_size");
        final List<FontSizeOption> options = new ArrayList<>();

        for (int i = 8; i <= 24; i++)
            options.add(new FontSizeOption(i, currentValue == i));

        for (final FontSizeOption option : options)
            if (option.selected)
                return option.name;

        // Reached only for stored values outside 8 to 24; for example, a stored 5 is shown as "5".
        return new FontSizeOption(currentValue, false).name;
    }
}
