/*
 * Applies one finished completion request to the editor's completion popup. When run, it accepts
 * the word list only if its request id still matches the editor's lastUpdateResult, the list is
 * non-empty and the editor has focus; otherwise the popup is dismissed. An accepted list replaces
 * the board's items, and the board is shown or hidden by whether items remain. The API docs for
 * the current language are then fetched, and the popup is placed under the cursor line, either
 * shown or moved in place.
 */
package app.editor.ui;

import android.text.Layout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.SimpleRecyclerAdapter;
import app.compile.Language;
import app.completion2.CompleteBoard;
import app.completion2.CompletePopup;
import app.editor3.CodeEditorView2;
import app.ui2.DisplayUtils;
import apidocs.ApiDocLoader;
import kotlin.jvm.internal.Intrinsics;

import com.prinovik.vide.view.code_editor.CodesEditor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import util.CollectionUtils;

public final class CompleteBoardUpdater implements Runnable {
    public final CodesEditor.CodeMenuCallback $codeEditorProxy;
    public final int $requestId;
    public final List $words;

    public CompleteBoardUpdater(CodesEditor.CodeMenuCallback codeEditorProxy, int i, List list) {
        this.$codeEditorProxy = codeEditorProxy;
        this.$requestId = i;
        this.$words = list;
    }

    @Override // java.lang.Runnable
    public final void run() {
        CodesEditor.CodeMenuCallback codeEditorProxy = this.$codeEditorProxy;
        int requestId = this.$requestId;
        List words = this.$words;
        // A stale run is dropped: if request 3 finishes after request 4 set lastUpdateResult to 4,
        // the ids differ and the popup is dismissed.
        if (requestId == codeEditorProxy.this$0.lastUpdateResult && !CollectionUtils.isListEmpty(words) && codeEditorProxy.this$0.hasFocus()) {
            SimpleRecyclerAdapter adapter = codeEditorProxy.this$0.completeBoardPresenter.board.adapter;
            // The adapter is a late-initialised property, so reading it before it is set throws
            // here.
            if (adapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }
            ArrayList items = adapter.items;
            if (items != null) {
                items.clear();
            }
            CompletePopup popup = codeEditorProxy.this$0.completeBoardPresenter;
            Intrinsics.checkNotNullParameter(words, "wordBeanList");
            SimpleRecyclerAdapter wordAdapter = popup.board.adapter;
            if (wordAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }
            int size = wordAdapter.items.size();
            int noLineBottom = 0;
            // Words go in at the current size, which is 0 right after the clear, so the board
            // holds exactly this list.
            wordAdapter.addItems(size, words, false);
            CompletePopup presenter = codeEditorProxy.this$0.completeBoardPresenter;
            CompleteBoard board = presenter.board;
            SimpleRecyclerAdapter boardAdapter = board.adapter;
            if (boardAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }
            // Visibility 0 is View.VISIBLE and 8 is View.GONE; either way selectedPosition ends at
            // -1.
            if (!CollectionUtils.isListEmpty(boardAdapter.items)) {
                board.selectItem(0, false);
                board.selectedPosition = -1;
                board.setVisibility(0);
                RecyclerView.Adapter recyclerAdapter = board.adapter;
                if (recyclerAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                recyclerAdapter.notifyDataSetChanged();
            } else {
                board.selectedPosition = -1;
                board.setVisibility(8);
            }
            SimpleRecyclerAdapter shownAdapter = presenter.board.adapter;
            if (shownAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }
            if (!CollectionUtils.isListEmpty(shownAdapter.items)) {
                CompleteBoard shownBoard = presenter.board;
                shownBoard.selectItem(0, false);
                shownBoard.selectedPosition = -1;
                shownBoard.setVisibility(0);
                Language currentCodesLanguage = presenter.editor.getCurrentCodesLanguage();
                if (currentCodesLanguage != null) {
                    File docsDir = ApiDocLoader.docsDir;
                    ApiDocLoader.ApiDocLoaderHelper.fetchLanguage(currentCodesLanguage);
                }
                CodeEditorView2 editorView = presenter.codeView;
                Layout layout = editorView.getLayout();
                int cursorLine = editorView.getCurrentSelectLine();
                // y is the bottom of the cursor line less the vertical scroll, e.g. 480 - 200 =
                // 280; with no layout or no current line, 0 is used as the bottom.
                int y = (layout != null && cursorLine >= 0 ? layout.getLineBottom(cursorLine) : noLineBottom) - presenter.codeView.getScrollY();
                TextView anchorView;
                int x;
                // wide screens: show the board at the cursor, otherwise centered
                if (DisplayUtils.getScreenWidth() / DisplayUtils.displayMetrics.density >= 900) {
                    int cursorX = presenter.codeView.getCursorX();
                    anchorView = presenter.languageView;
                    // At the cursor: gutter width plus cursor x minus horizontal scroll, e.g. 60 +
                    // 300 - 100 = 260.
                    x = presenter.editor.getCodeLineShowView().getWidth() + cursorX - presenter.codeView.getScrollX();
                } else {
                    int width = presenter.board.getWidth();
                    // A board width of 0 or less falls back to its fixed width; e.g. an editor
                    // 1000 wide and a board 600 wide give x = 200.
                    int boardWidth = width <= 0 ? presenter.board.getFixedWidth() : width;
                    anchorView = presenter.languageView;
                    x = (presenter.editor.getWidth() - boardWidth) / 2;
                }
                // An open popup is moved in place, and -1 for width and height keeps its current
                // size.
                if (presenter.isShowing()) presenter.update(anchorView, x, y, -1, -1); else presenter.showAsDropDown(anchorView, x, y);
            } else {
                presenter.dismiss();
            }
        } else {
            codeEditorProxy.this$0.completeBoardPresenter.dismiss();
        }
    }
}
