/*
 * A menu dialog for the code editor that lists four entries and routes a tap on each to its
 * action. getItems supplies the labels from CodeEditorMenuItems, and createItemView and
 * bindItemView render each one as a menu row. onItemClick matches the tapped label by string
 * equality and then opens settings, saves the current code as a template, opens the template
 * picker, or shows the file list. The dialog registers itself as the adapter's click listener in
 * the constructor and dismisses itself after every tap.
 */
package app.editor.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prinovik.pycoding.R;
import com.prinovik.vide.code_template.CodeTemplateActivity;
import com.prinovik.vide.setting.SettingsActivity;
import com.prinovik.vide.view.code_editor.CodesEditor;

import java.util.ArrayList;
import java.util.List;

import app.adapter.ItemClickListener;
import app.codeview.DialogSizes;
import app.codetemplate.TemplateEditView;
import app.compile.Language;
import app.dialog2.BaseItemDialog;
import app.titlebar.TitleBarMenuView;
import app.view.MenuRow;
import c9.m_2;
import kotlin.jvm.internal.Intrinsics;

public final class CodesEditorMenuDialog extends BaseItemDialog implements ItemClickListener {
    public final CodesEditor codesEditor;

    public CodesEditorMenuDialog(Activity owner, CodesEditor codesEditor) {
        super(owner);
        this.codesEditor = codesEditor;
        // Registers this dialog so that taps on the adapter's rows are delivered to onItemClick.
        adapter.itemClickListener = this;
    }

    @Override
    public final CharSequence getTitleText() {
        return m_2.getText(R.string.code_editor_menu_dialog_title);
    }

    @Override
    public final int getDialogWidth() {
        return DialogSizes.getDialogWidth();
    }

    @Override
    public final void bindItemView(View titleMenuView, int position, Object data) {
        ((MenuRow) titleMenuView).setMenuText((String) data);
    }

    @Override
    public final List<String> getItems() {
        // The capacity of 4 matches the four labels added. The order of the adds is the order
        // shown in the menu.
        ArrayList<String> items = new ArrayList<>(4);
        items.add(CodeEditorMenuItems.settingsLabel);
        items.add(CodeEditorMenuItems.saveAsTemplateLabel);
        items.add(CodeEditorMenuItems.importTemplateLabel);
        items.add(CodeEditorMenuItems.fileListLabel);
        return items;
    }

    @Override
    public final View createItemView(int viewType, RecyclerView parent) {
        return new TitleBarMenuView(parent.getContext());
    }

    @Override
    public final void onItemClick(View v, int position, Object data) {
        String data2 = (String) data;
        // Labels are compared by value, so if two labels resolved to the same text, the first
        // matching branch would always win.
        if (Intrinsics.areEqual(data2, CodeEditorMenuItems.settingsLabel)) {
            Context context = getContext();
            context.startActivity(new Intent(context, SettingsActivity.class));
        } else if (Intrinsics.areEqual(data2, CodeEditorMenuItems.saveAsTemplateLabel)) {
            Context originContext = context;
            TemplateEditView editView = new TemplateEditView(originContext);
            // The listener keeps a reference to this dialog so it can read the editor's language
            // when the template is saved.
            editView.listener = new CodeTemplateDialogListener(this);
            String codes = codesEditor.getCodes();
            Language currentCodesLanguage = codesEditor.getCurrentCodesLanguage();
            // Pre-fills the template editor with the editor's whole current code and its language.
            editView.setCode(currentCodesLanguage, codes);
            editView.show();
        } else if (Intrinsics.areEqual(data2, CodeEditorMenuItems.importTemplateLabel)) {
            Context context = getContext();
            Language currentCodesLanguage = codesEditor.getCurrentCodesLanguage();
            CodeTemplateActivity.Launcher.start(context, true, currentCodesLanguage);
        } else if (Intrinsics.areEqual(data2, CodeEditorMenuItems.fileListLabel)) {
            codesEditor.showFileListDialog();
        }
        // Runs for every tap, including labels that match no branch, so the menu closes once the
        // chosen action has started.
        dismiss();
    }
}
