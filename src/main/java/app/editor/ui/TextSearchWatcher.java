/*
 * Reruns the code search after every change to the search box text. While the search panel is
 * visible, it counts all matches and shows the total. It then either jumps to a match or, when
 * none are found, clears the highlights and the current match.
 */
package app.editor.ui;

import android.text.Editable;

import com.prinovik.vide.view.code_editor.CodesEditor;
import com.prinovik.vide.view.code_editor.TextSearchView;
import com.eldatia.basic.view.BasicLimitCountView;

import app.text.BaseTextWatcher;

public final class TextSearchWatcher extends BaseTextWatcher {
    public final TextSearchView searchView;

    public TextSearchWatcher(TextSearchView view) {
        super();
        this.searchView = view;
    }

    @Override // watcher.BaseTextWatcher
    public final void afterTextChanged(Editable editable) {
        super.afterTextChanged(editable);
        TextSearchView.TextSearchEventCallback textSearchEventCallback = this.searchView.getTextSearchEventCallback();
        if (textSearchEventCallback != null) {
            String valueOf;
            // A null editable is searched as an empty string.
            if (editable == null || (valueOf = editable.toString()) == null) {
                valueOf = "";
            }
            final CodesEditor.SearchController controller = (CodesEditor.SearchController) textSearchEventCallback;

            // Visibility 0 is View.VISIBLE; while the panel is hidden, edits trigger no search.
            if (controller.codesEditor.searchWrapper.getVisibility() == 0) {
                int matchCount = controller.findAll(valueOf);

                BasicLimitCountView limitCountView = controller.codesEditor.searchView.countView;
                // A negative count leaves the displayed total as it was.
                if (matchCount < 0) {
                    limitCountView.getClass();
                } else {
                    limitCountView.totalCount = matchCount;
                    limitCountView.updateText();
                }

                // On zero or a negative count, the current count is reset to 0 and no match stays
                // highlighted.
                if (matchCount <= 0) {
                    controller.codesEditor.searchView.countView.setCurrentCount(0);
                    controller.removeHighlightSpans();
                    controller.currentMatch = null;
                } else {
                    controller.jumpToMatch(false);
                }
            }
        }
    }
}
