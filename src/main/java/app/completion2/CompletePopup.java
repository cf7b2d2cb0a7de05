/*
 * A non-focusable popup window whose content is a CompleteBoard tied to a CodesEditor. Because the
 * popup never takes focus, the editor must route keys through handleKeyEvent, which forwards only
 * Up, Down and Enter to the board while the popup is showing. dismiss clears the board's selection
 * and hides it before closing. Font size and click-listener calls are passed straight on to the
 * board.
 */
package app.completion2;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.editor3.CodeEditorView2;
import com.prinovik.vide.view.code_editor.CodesEditor;
import app.ui2.DisplayUtils;
import android.widget.PopupWindow;

public final class CompletePopup extends PopupWindow implements CompleteView {
    public final TextView languageView;
    public final CodesEditor editor;
    public final CompleteBoard board;
    public final CodeEditorView2 codeView;

    public CompletePopup(CodesEditor codesEditor, CompleteBoard completeBoard) {
        super();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(codesEditor, "codeEditor");
        this.editor = codesEditor;
        this.board = completeBoard;
        this.languageView = codesEditor.getCodeLanguageShowView();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(this.languageView, "codeEditor.codeLanguageShowView");
        CodeEditorView2 realCodeEditorView = codesEditor.getRealCodeEditorView();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(realCodeEditorView, "codeEditor.realCodeEditorView");
        this.codeView = realCodeEditorView;
        // Rounds the board's corners by 10 dp. The transparent background set below keeps the area
        // outside those corners clear.
        completeBoard.setRadius(DisplayUtils.dpSize10);
        //设置背景为透明
        Drawable drawable = new ColorDrawable(Color.TRANSPARENT);
        setContentView(completeBoard);
        setElevation(DisplayUtils.dpSize3);
        // Leaving the popup unfocusable keeps typing in the editor.
        setFocusable(false);
        setOutsideTouchable(false);
        setBackgroundDrawable(drawable);
    }

    @Override
    public final boolean isShowing() {
        return super.isShowing();
    }

    public final void setItemClickListener(CompleteItemClickListener completeItemClickListener) {
        board.setCompleteItemClickListener(completeItemClickListener);
    }

    @Override
    public final void dismiss() {
        // Resetting the selection means the next showing starts with no row selected, so the first
        // Down selects row 0.
        board.selectedPosition = -1;
        // A hidden board returns false from dispatchKeyEvent, even if it is called directly.
        board.setVisibility(View.GONE);
        super.dismiss();
    }

    public final boolean handleKeyEvent(KeyEvent keyEvent) {
        if (!isShowing()) {
            return false;
        }
        var keyCode = keyEvent == null ? null : keyEvent.getKeyCode();
        if (keyCode == null) {
            return false;
        }
        // Every other key returns false, leaving it to the editor.
        return (keyCode == KeyEvent.KEYCODE_DPAD_UP
                || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                || keyCode == KeyEvent.KEYCODE_ENTER)
                ? board.dispatchKeyEvent(keyEvent) : false;
    }

    @Override
    public final void setCompleteItemFontSize(int fontSize) {
        board.setCompleteItemFontSize(fontSize);
    }
}
