/*
 * Saves the symbol panel's show switch. Each check change writes the new state to the
 * need_show_symbol_panel key in CodeEditorSettings, and SettingsActivity reads that key back when
 * it builds and rebuilds the panel item.
 */
package com.prinovik.vide.setting;

import android.widget.CompoundButton;

import editor.settings.CodeEditorSettings;

import app.view.CheckChangeListener;

public final class PanelShowChangeListener extends CheckChangeListener {
    public PanelShowChangeListener() {
        super(false);
    }

    @Override
    public final void onCheckChanged(CompoundButton buttonView, boolean isChecked) {
        boolean needShow = isChecked;
        CodeEditorSettings.INSTANCE.setBooleanValue("need_show_symbol_panel", needShow);
    }
}
