/*
 * Opens the editor's find bar on click and does nothing if the bar is already visible. It
 * pre-fills the search text with the current selection, shows the bar and passes the bar's height
 * to the editor as extra bottom scroll room for cursor changes. It then focuses the search field,
 * searches for the current find text and resets the match counter.
 */
package com.prinovik.vide.view.code_editor;

import android.view.View;

import app.view.BasicClickListener;

import com.eldatia.basic.view.BasicLimitCountView;

public final class FindBarToggleListener extends BasicClickListener {
    public final CodesEditor editor;

    public FindBarToggleListener(CodesEditor editor) {
        super(null);
        this.editor = editor;
    }

    @Override
    public void handleClick2(View v) {
        super.handleClick2(v);
        CodesEditor.SearchController searchController = this.editor.searchController;
        if (searchController.codesEditor.searchWrapper.getVisibility() != View.VISIBLE) {
            int selectionStart = searchController.codesEditor.codeEditText.getSelectionStart();
            int selectionEnd = searchController.codesEditor.codeEditText.getSelectionEnd();
            // Only a non-empty forward selection is copied, and the bounds check below keeps
            // substring within the text.
            if (selectionStart < selectionEnd) {
                String s = searchController.codesEditor.codeEditText.getTextString();
                if (selectionStart >= 0 && selectionEnd <= s.length()) {
                    searchController.codesEditor.searchView.setFindTextWithSelectionToEnd
                            (s.substring(selectionStart, selectionEnd));
                }
            }

            searchController.codesEditor.searchWrapper.setVisibility(View.VISIBLE);

            CodesEditor editor = searchController.codesEditor;
            editor.codeEditText.setCursorChangeExtraScrollBottom(editor.searchWrapper.getHeight());

            searchController.codesEditor.searchView.requestFocus();

            int matchCount = searchController.findAll(searchController.codesEditor.searchView.getFindText());
            BasicLimitCountView countView = searchController.codesEditor.searchView.countView;
            // A negative result leaves the shown total unchanged.
            if (matchCount >= 0) {
                countView.totalCount = matchCount;
                countView.updateText();
            }
            // Zero or negative results clear any leftover highlights and the current match.
            if (matchCount <= 0) {
                searchController.removeHighlightSpans();
                searchController.currentMatch = null;
            }
            // The current position is reset to 0 whatever the search returned.
            searchController.codesEditor.searchView.countView.setCurrentCount(0);
        }
    }
}
