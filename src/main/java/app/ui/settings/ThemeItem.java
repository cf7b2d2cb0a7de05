/*
 * Settings list entry for the app theme, titled from a string resource, whose displayed value
 * comes from a ThemeProvider. The nested ThemeOptions builds the selectable choices from the
 * stored night mode.
 */
package app.ui.settings;

import com.prinovik.pycoding.R;
import java.util.List;
import java.util.concurrent.Callable;
import c9.m_2;
import kotlin.collections.CollectionsKt;
import observer.AppConfig;
import settings.item.DataListItem;

public final class ThemeItem extends DataListItem<ThemeOption> {
    public ThemeItem(List<ThemeOption> options) {
        super(m_2.getString(R.string.setting_item_theme), options);
    }

    @Override
    public final Callable<String> createIconCallable() {
        return new ThemeProvider();
    }

    public static final class ThemeOptions {
        /**
         * Reads night_mode_value with a default of -1 and returns three options: -1 follows the
         * system, 1 is light and 2 is dark. Only the option equal to the stored mode is marked
         * selected, so a stored value of 0, for example, leaves none selected.
         */
        public static List getOptions() {
            final int currentMode =
                    AppConfig.kvIns.decodeInt("night_mode_value", -1);
              return CollectionsKt.listOf(
                      new ThemeOption(
                      -1,
                      m_2.getString(
                            R.string.theme_item_follow_system),
                              currentMode == -1
                      ),
                      new ThemeOption(
                      1,
                      m_2.getString(R.string.theme_item_light_color),
                      currentMode == 1
                            ),
                            new ThemeOption(
                                    2,
                           m_2.getString(R.string.theme_item_dark_color),
                              currentMode == 2
                     )
            );
        }
    }
}
