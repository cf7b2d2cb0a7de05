/*
 * A dialog that previews code, given as a language and source-text pair, before the code is used.
 * The CodeShowView is built once in the constructor and returned as the dialog body, with a fixed
 * title string and a padding of DisplayUtils.dpSize5.
 */
package app.editor.menu;

import android.content.Context;
import android.view.View;

import com.prinovik.pycoding.R;

import observer.AppConfig;
import app.codeview.CodeShowView;
import app.compile.Language;
import app.dialog2.BaseViewDialog;
import app.ui2.DisplayUtils;
import c9.m_2;

public final class ClipboardCodeDialog extends BaseViewDialog<ClipboardCodeDialog> {

    public final CodeShowView previewView;

    public ClipboardCodeDialog(Context context, kotlin.Pair<? extends Language, String> codeParts) {
        super(context);
        previewView = new CodeShowView(context, 0);
        // setupView runs before setCodeAndLanguage, so the code is loaded into a view that is
        // already configured.
        AppConfig.setupView(previewView.editorView);
        previewView.setCodeAndLanguage(codeParts.getFirst(), codeParts.getSecond());
    }

    @Override
    public final CharSequence getTitleText() {
        return m_2.getString(R.string.confirm_clipboard_code_dialog_title);
    }

    @Override
    public final View createBody() {
        return previewView;
    }

    @Override
    public final int getPaddingValue() {
        return DisplayUtils.dpSize5;
    }
}
