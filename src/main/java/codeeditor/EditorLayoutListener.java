/*
 * Keeps keyboard focus on the project activity's code editor: after any layout change it requests
 * focus for the editor unless the editor already has it.
 */
package codeeditor;

import android.view.View;

import com.prinovik.vide.code.CodeProjectActivity;

public final class EditorLayoutListener implements View.OnLayoutChangeListener {

    public final CodeProjectActivity activity;

    public EditorLayoutListener(CodeProjectActivity codeProjectActivity) {
        activity = codeProjectActivity;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        View editor = activity.codesEditor;
        // The early return avoids a fresh focus request on every relayout.
        if (editor.hasFocus()) {
            return;
        }
        activity.codesEditor.requestFocus();
    }
}
