/*
 * Returns the label of the theme option whose mode equals the stored night_mode_value, which
 * defaults to -1. When no mode matches, it falls back to the first option.
 */
package app.ui.settings;

import com.prinovik.pycoding.R;
import java.util.List;
import java.util.concurrent.Callable;
import c9.m_2;
import observer.AppConfig;

public final class ThemeProvider implements Callable<String> {
    @Override
    public final String call() {
        final int currentMode = AppConfig.kvIns.decodeInt("night_mode_value", -1);
        final List<ThemeOption> options = ThemeItem.ThemeOptions.getOptions();
        // 获取当前显示的文本
        final ThemeOption currentOption = options.isEmpty() ? new ThemeOption(
                -1, m_2.getString(
                R.string.theme_item_follow_system),
                currentMode == -1) : options.get(0);
        // Matching is done on mode rather than the selected flag. A stored 5, for example, matches
        // nothing and returns the follow-system label at index 0, since getOptions always returns
        // the three options with that one first.
        for (final ThemeOption themeOption : options)
            if (themeOption.mode == currentMode) {
                return themeOption.name;
            }
        return currentOption.name;
    }

}
