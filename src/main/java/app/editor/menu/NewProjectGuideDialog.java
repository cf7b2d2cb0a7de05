/*
 * A dialog offering ways to start a new code project: from a code template, from a local file, and
 * from the clipboard when code is detected there. The list starts with two labels from getItems.
 * Each time the window gains focus, the clipboard is checked, and the clipboard label is appended
 * once, with the detected language and code kept in clipboardSource. onItemClick matches labels by
 * value and then opens NewTempCodeFileDialog, launches the activity's file picker with
 * LocalFilePickCallback, or shows a ClipboardCodeDialog preview; the guide itself is then
 * dismissed.
 */
package app.editor.menu;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prinovik.pycoding.R;
import com.prinovik.vide.view.code_editor.CodesEditor;

import java.util.List;

import app.adapter.BaseRecyclerAdapter;
import app.adapter.ItemClickListener;
import app.compile.Language;
import app.dialog2.BaseItemDialog;
import app.titlebar.BasicActivity;
import app.titlebar.TitleBarMenuView;
import c9.m_2;
import kotlin.jvm.internal.Intrinsics;
import share.ClipboardReflowDetector;
import util.ToastUtils;

public final class NewProjectGuideDialog extends BaseItemDialog implements ItemClickListener {
    public final CodesEditor codesEditor;

    public NewProjectGuideDialog(Context context, CodesEditor codesEditor) {
        super(context);
        this.codesEditor = codesEditor;
        // Registers this dialog so that row taps reach onItemClick.
        adapter.itemClickListener = this;
    }

    @Override
    public final CharSequence getTitleText() {
        return m_2.getString(R.string.new_code_project_guide_dialog_title);
    }

    @Override
    public final void bindItemView(View titleMenuView, int position, Object data) {
        ((TitleBarMenuView) titleMenuView).setMenuText((String) data);
    }

    @Override
    public final List<String> getItems() {
        // Only the template and local-file entries are present at first; the clipboard entry can
        // only be added later by onWindowFocusChanged.
        return kotlin.collections.CollectionsKt.mutableListOf(new String[]{newFromTemplateLabel, newFromLocalFileLabel});
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The check runs on every focus gain, so code that reaches the clipboard while the dialog
        // is covered is picked up when focus returns.
        if (hasFocus) {
            // Offer the clipboard entry only once code is detected there
            ClipboardReflowDetector.detectClipboard2(new ClipboardReflowDetector.ForwardingReflowListener(new ClipboardReflowDetector.CodeReflowListener() {
                @Override
                public final boolean onCodeReflow(kotlin.Pair<? extends Language, String> parts) {
                    NewProjectGuideDialog dialog = NewProjectGuideDialog.this;
                    // clipboardSource is overwritten on every callback, including with null, so a
                    // later clipboard tap can find no code while the label is still listed.
                    dialog.clipboardSource = parts;
                    if (parts != null) {
                        BaseRecyclerAdapter adapter = dialog.adapter;
                        // The contains check stops repeated focus events from adding the clipboard
                        // label twice.
                        if (!adapter.items.contains(newFromClipboardLabel)) {
                            String[] ss = new String[]{newFromClipboardLabel};
                            // Inserts at the current size, which places the label after the
                            // existing entries.
                            adapter.addItems(adapter.items.size(), true, ss);
                        }
                    }
                    return false;
                }
            }), true);
        }
    }

    @Override
    public final View createItemView(int viewType, RecyclerView parent) {
        return new TitleBarMenuView(parent.getContext());
    }

    @Override
    public final void onItemClick(View v, int position, Object data) {
        String data2 = (String) data;
        if (Intrinsics.areEqual(data2, newFromTemplateLabel)) {
            Language currentCodesLanguage = codesEditor.getCurrentCodesLanguage();
            // Falls back to C when the editor reports no current language.
            if (currentCodesLanguage == null) {
                currentCodesLanguage = Language.LANGUAGE_C;
            }
            Context originContext = context;
            final NewTempCodeFileDialog dialog = new NewTempCodeFileDialog(originContext, currentCodesLanguage);
            dialog.callback = new NewClipboardConfirmListener(this);
            dialog.show();
        } else if (Intrinsics.areEqual(data2, newFromLocalFileLabel)) {
            // The cast requires the dialog's context to be a BasicActivity; the null check only
            // guards against a missing context.
            BasicActivity activity = (BasicActivity) context;
            if (activity == null) {
                ToastUtils.showToastResId(R.string.data_error_tip);
            } else {
                activity.fileSelectedCallback = new LocalFilePickCallback(this);
                androidx.activity.result.ActivityResultLauncher<String> launcher = activity.filePickLauncher;
                // With no picker launcher, nothing is launched, but the callback stays set and the
                // dialog still closes.
                if (launcher != null) {
                    launcher.launch(null);
                }
                dismiss();
            }
        } else if (Intrinsics.areEqual(data2, newFromClipboardLabel)) {
            kotlin.Pair<? extends Language, String> parts = clipboardSource;
            if (parts == null) {
                ToastUtils.showToastResId(R.string.data_error_tip);
            } else {
                Context originContext = context;
                ClipboardCodeDialog clipboardCodeDialog = new ClipboardCodeDialog(originContext, parts);
                // The confirmation callback receives the same language and code pair that the
                // preview shows.
                clipboardCodeDialog.listener = new CreateFileCallback(this, parts);
                clipboardCodeDialog.show();
            }
        }
        // Closes the guide after any tap, including the paths that show an error toast.
        dismiss();
    }

    /**
     * The labels are resolved from resources once per class; onItemClick compares tapped items
     * against them by value.
     */
    public static final String newFromTemplateLabel = m_2.getString(R.string.new_code_project_from_code_template_item);
    public static final String newFromLocalFileLabel = m_2.getString(R.string.new_code_project_from_local_file_item);
    public static final String newFromClipboardLabel = m_2.getString(R.string.new_code_project_from_clipboard_item);
    /**
     * The latest clipboard detection result. It is null until the first detection callback and is
     * then replaced by whatever each callback delivers.
     */
    public kotlin.Pair<? extends Language, String> clipboardSource;
}
