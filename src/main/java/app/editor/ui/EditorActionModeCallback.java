/*
 * Handles the editor's text-selection action mode and logs each of its lifecycle calls. The share
 * item is passed to the floating menu's handler. For copy or cut, the callback captures the
 * selection bounds, the full code and the selected text, then posts them as an EditorTask on the
 * editor's queue. Only share is reported as handled.
 */
package app.editor.ui;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import app.garvira.EditorTask;
import app.config.Logger;
import app.editor.menu.CodeEditorMenuHandler;

import com.prinovik.vide.view.code_editor.CodesEditor;

public final class EditorActionModeCallback implements ActionMode.Callback {

    public final CodesEditor editor;

    public EditorActionModeCallback(CodesEditor editor) {
        this.editor = editor;
    }

    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        Logger.E("CodesEditor", "onCreateActionMode() called with: mode = [" + mode + "], menu = [" + menu + "]");
        return true;
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        Logger.E("CodesEditor", "onPrepareActionMode() called with: mode = [" + mode + "], menu = [" + menu + "]");
        // Returning false tells the framework the menu was left unchanged by this call.
        return false;
    }

    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        Logger.E("CodesEditor", "onActionItemClicked() called with: mode = [" + mode + "], item = [" + item + "]");

        boolean handled = false;
        int itemId = item.getItemId();
        if (itemId == android.R.id.shareText) {
            // The cast requires the floating menu's click listener to be a CodeEditorMenuHandler;
            // any other type throws ClassCastException here.
            CodeEditorMenuHandler menuShareTest = (CodeEditorMenuHandler) editor.floatMenu.menuLayout.menuButtonClickListener;
            menuShareTest.shareSelectedFile();
            handled = true;
        } else if (itemId == android.R.id.copy || itemId == android.R.id.cut) {
            // These values are read now, before the unhandled copy or cut is applied. The posted
            // task runs later, so it still sees the bounds and text as they were when the item was
            // tapped.
            int startIndex = editor.codeEditText.getSelectionStart();
            int endIndex = editor.codeEditText.getSelectionEnd();
            String copyedFullCode = editor.getCodes();
            String copyedText = editor.getCurrentSelectionCodes();
            editor.post(new EditorTask(this, startIndex, endIndex, copyedFullCode, copyedText));
        }

        // Copy and cut leave this false, so the host's default action for them still runs.
        return handled;
    }

    @Override
    public final void onDestroyActionMode(ActionMode mode) {
        Logger.E("CodesEditor", "onDestroyActionMode() called with: mode = [" + mode + "]");
    }
}
