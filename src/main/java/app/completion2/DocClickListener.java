/*
 * Handles long clicks on completion rows. When the item has a documentation bean, it opens an
 * ApiDocDialog with the bean's symbol and its path converted to a URL. The dialog opens only if
 * the board's context is an Activity.
 */
package app.completion2;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.prinovik.vide.view.code_editor.code_completer.SymbolDocBean;
import app.adapter.ItemLongClickListener;

public final class DocClickListener implements ItemLongClickListener {
    public final CompleteBoard board;

    public DocClickListener(CompleteBoard completeBoard) {
        this.board = completeBoard;
    }

    @Override
    public final boolean onItemLongClick(View view, int i, Object data) {
        // Casting throws if the row's data is not a CompleteItem.
        CompleteItem completeItem = (CompleteItem) data;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "v");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(completeItem, "data");
        SymbolDocBean docBean = completeItem.getDocBean();
        if (docBean != null) {
            String documentUrlOrFilePath = docBean.getDocumentUrlOrFilePath();
            Context context = this.board.getContext();
            Activity activity = context instanceof Activity ? (Activity) context : null;
            if (activity != null) {
                new ApiDocDialog(activity, docBean.getSymbol(), c9.m_2.toUrl(documentUrlOrFilePath)).show();
            }
        }
        // Returns true even when there is no bean or Activity, so every long click is consumed.
        return true;
    }
}
