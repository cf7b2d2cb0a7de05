/*
 * Reacts to a click on the grammar indicator according to its status. ACCEPT and TESTING each show
 * a toast tip. Any other status opens a message dialog with the project syncer's diagnostic text
 * and hands the syncer a popup holder tied to that dialog and the editor. If there is no syncer,
 * the click does nothing.
 */
package com.prinovik.vide.view.code_editor;

import android.text.SpannableStringBuilder;
import android.view.View;

import app.editor.diagnostics.ErrorPopupHolder;
import app.editor3.CodeEditorView2;
import app.message.MessageDialog;
import app.view.BasicClickListener;

import com.prinovik.pycoding.R;

import util.ToastUtils;

public final class GrammarStatusClickListener extends BasicClickListener {
    public final CodesEditor editor;

    public GrammarStatusClickListener(CodesEditor editor) {
        super(null);
        this.editor = editor;
    }

    @Override
    public void handleClick2(View v) {
        super.handleClick2(v);
        int stringRes;
        if (editor.grammarIndicateView.getGrammarStatus()
                == CodeGrammarIndicateView.GrammarStatus.ACCEPT) {
            stringRes = R.string.grammar_check_accept_tips;
        } else if (editor.grammarIndicateView.getGrammarStatus()
                != CodeGrammarIndicateView.GrammarStatus.TESTING) {
            // With no syncer, the method returns silently, and neither a dialog nor a toast
            // appears.
            if (editor.projectSyncer != null) {
                final MessageDialog dialog = new MessageDialog(editor.getContext());
                final SpannableStringBuilder builder = editor.projectSyncer.spannableText;
                // If the syncer has no text yet, the dialog is shown with its message view left
                // unchanged.
                if (builder != null) {
                    dialog.messageView.setText(builder);
                }
                dialog.show();

                // A fresh popup holder, bound to this dialog, replaces the syncer's current one each time
                // the dialog opens.
                editor.projectSyncer.popup = new ErrorPopupHolder() {
                    @Override
                    public CodeEditorView2 getCodeEditor() {
                        return editor.codeEditText;
                    }

                    @Override
                    public void dismiss() {
                        dialog.dismiss();
                    }
                };
                // Returning here skips the toast, which is used only for the ACCEPT and TESTING
                // cases.
                return;
            } else {
                return;
            }
        } else {
            stringRes = R.string.grammar_check_testing_tips;
        }
        ToastUtils.showToastResId(stringRes);
    }
}
