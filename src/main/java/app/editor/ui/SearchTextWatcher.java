package app.editor.ui;

import android.text.Editable;

import com.prinovik.vide.view.code_editor.TextSearchView;

import app.text.BaseTextWatcher;

/**
 * Runs the base watcher's afterTextChanged on each edit of the search field. It stops there
 * whenever the search view has no event callback set.
 */
public final class SearchTextWatcher extends BaseTextWatcher {

    public final TextSearchView searchView;

    public SearchTextWatcher(TextSearchView searchView) {
        super();
        this.searchView = searchView;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        super.afterTextChanged(s);

        // Without a callback there is nothing to notify, so the method returns early.
        if (searchView.getTextSearchEventCallback() == null) {
            return;
        }

        if (s != null) {
            s.toString();
        }
    }
}
