package com.prinovik.vide.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.shape.MaterialShapeDrawable;
import com.prinovik.pycoding.R;
import com.prinovik.vide.UserSteps;
import com.prinovik.vide.framework.home.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Collection;

import app.ui.SymbolPanelView;
import editor.settings.CodeEditorSettings;

/** The settings page: each choice a user makes in its option lists is stored and takes effect. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void editorChoicesAreStored() {
        UserSteps.pauseFrames();
        SettingsActivity page = UserSteps.open(SettingsActivity.class);
        RecyclerView rows = page.findViewById(R.id.settings_recyclerview);
        UserSteps.clickRow(rows, app.getString(R.string.setting_item_complete_font_size));
        choose("10");
        UserSteps.clickRow(rows, app.getString(R.string.setting_item_symbol_font_size));
        choose("11");
        UserSteps.clickRow(rows, app.getString(R.string.setting_item_symbol_rows_count));
        choose("3");
        assertEquals(10, CodeEditorSettings.INSTANCE.getIntValue2(15, "complete_board_font_size"));
        assertEquals(11, CodeEditorSettings.INSTANCE.getIntValue2(15, "symbol_panel_font_size"));
        assertEquals(3, CodeEditorSettings.INSTANCE.getIntValue2(2, "symbol_panel_rows_count"));

        // the symbol panel shows the editor's symbols, and its switch is on by default after the first start
        SymbolPanelView panel = UserSteps.first(rows, SymbolPanelView.class);
        assertEquals(28, UserSteps.first(panel, RecyclerView.class).getAdapter().getItemCount());
        assertTrue(UserSteps.find(panel, "#").isShown());
        CompoundButton show = UserSteps.first(panel, CompoundButton.class);
        assertTrue(show.isChecked());
        UserSteps.tap(show);
        assertFalse(CodeEditorSettings.INSTANCE.getBooleanValue2("need_show_symbol_panel", true));
    }

    @Test
    public void darkThemeTurnsThePagesDark() throws Exception {
        UserSteps.pauseFrames();
        SettingsActivity page = UserSteps.open(SettingsActivity.class);
        UserSteps.clickRow(page.findViewById(R.id.settings_recyclerview), app.getString(R.string.setting_item_theme));
        forgetPages();
        choose(app.getString(R.string.theme_item_dark_color));
        SettingsActivity next = UserSteps.open(SettingsActivity.class);
        assertEquals(Configuration.UI_MODE_NIGHT_YES, next.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        TypedValue background = new TypedValue();
        next.getTheme().resolveAttribute(android.R.attr.colorBackground, background, true);
        assertEquals(0xFF121212, background.data);
        // the page, its rows' titles and the home screen's tab bar take the dark values
        assertEquals(0xFF121212, ((ColorDrawable) next.rootView.getBackground()).getColor());
        TextView row = (TextView) UserSteps.find(next.findViewById(R.id.settings_recyclerview), app.getString(R.string.setting_item_complete_font_size));
        assertEquals(0xFFE0E0E0, row.getCurrentTextColor());
        MainActivity main = UserSteps.open(MainActivity.class);
        assertEquals(0xFF121212, ((MaterialShapeDrawable) main.findViewById(R.id.main_navigation_bottom_tab).getBackground())
                .getFillColor().getDefaultColor());
    }

    /** Back to the first start's light mode, so the next tests' pages are light. */
    @After
    public void lightAgain() throws Exception {
        forgetPages();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }

    /**
     * A change of night mode recreates every page AppCompat knows. Robolectric keeps the pages of
     * earlier tests alive (the code editor's endless animation among them) and can't recreate a page
     * while frames wait for the clock: AppCompat forgets them, so the change recreates none.
     */
    private static void forgetPages() throws Exception {
        Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        delegates.setAccessible(true);
        ((Collection<?>) delegates.get(null)).clear();
    }

    /** Picks the option in the option list that is shown, which then closes. */
    private static Dialog choose(String option) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RecyclerView list = UserSteps.first(UserSteps.decor(dialog), RecyclerView.class);
        assertNotNull(list);
        UserSteps.clickRow(list, option);
        assertFalse(dialog.isShowing());
        return dialog;
    }
}
