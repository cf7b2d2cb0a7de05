/*
 * A MovableLinearLayout that inflates layout_floating_menu into itself and forwards toggle
 * permission, the click listener and button visibility to the CodeEditorMenuLayout found inside.
 * The positional setter names map to buttons: top to add-file, bottom to file list, left to
 * open-menu and right to share.
 */
package com.prinovik.vide.view.code_editor.floating_menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.prinovik.pycoding.R;

import app.view.MovableLinearLayout;

public class CodeEditorFloatMenu extends MovableLinearLayout {
    public final CodeEditorMenuLayout menuLayout;

    public CodeEditorFloatMenu(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        View.inflate(context, R.layout.layout_floating_menu, this);
        // Null if the inflated layout has no menu_layout id, in which case every setter below
        // throws.
        menuLayout = findViewById(R.id.menu_layout);
    }

    public void setAllowToggle(boolean canToggle) {
        this.menuLayout.setAllowToggle(canToggle);
    }

    public void setBottomBtnVisible(boolean visible) {
        this.menuLayout.setCodeFileListBtnVisible(visible);
    }

    public void setLeftBtnVisible(boolean visible) {
        this.menuLayout.setOpenMenuIvVisible(visible);
    }

    public void setMenuClickListener(CodeEditorMenuLayout.MenuButtonClickListener menuClickListener) {
        menuLayout.setMenuButtonClickListener(menuClickListener);
    }


    public void setRightBtnVisible(boolean visible) {
        this.menuLayout.setShareCodeBtnVisible(visible);
    }

    public void setTopBtnVisible(boolean visible) {
        this.menuLayout.setAddCodeFileBtnVisible(visible);
    }

}
