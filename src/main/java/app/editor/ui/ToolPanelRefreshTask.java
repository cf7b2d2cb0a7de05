package app.editor.ui;

import com.prinovik.pycoding.R;
import com.prinovik.vide.view.code_editor.CodesEditor;
import com.prinovik.vide.view.code_editor.tool_bar.CodeEditorToolPanel;

import java.util.ArrayList;

import app.compile.CompilerInterpreterManager;
import app.compile.Language;
import app.config.Logger;

import toolbar.ToolItem;

/**
 * Shows or hides the format tool in the editor's tool panel, using the same rule as
 * FormatClickListener. The tool is visible only when the C toolchain is ready and the language is
 * C, C++ or Java. The task walks the adapter's items and sets visibility on the first item whose
 * icon is the format drawable. It then refreshes that row alone and stops; if no item matches,
 * nothing changes.
 */
public final class ToolPanelRefreshTask implements Runnable {

    public final CodesEditor editor;

    public ToolPanelRefreshTask(CodesEditor editor) {
        this.editor = editor;
    }

    @Override
    public final void run() {
        CodeEditorToolPanel toolPanel = editor.toolPanel;

        // Defaulting to false hides the tool whenever either check fails.
        boolean isFormatToolVisible = false;
        if (CompilerInterpreterManager.Holder.INSTANCE.isReady(Language.LANGUAGE_C)) {
            Language language = editor.currentLanguage;
            if (language == Language.LANGUAGE_C
                    || language == Language.LANGUAGE_CPP
                    || language == Language.LANGUAGE_JAVA) {
                isFormatToolVisible = true;
            }
        }

        Logger.E("CodeEditorToolPanel", "showOrDismissSingleTool() called with: iconId = 2131165302, isShow = " + isFormatToolVisible);
        // Show or hide the format tool and refresh only its item
        ArrayList tools = toolPanel.adapter.items;
        int size = tools.size();
        for (int i = 0; i < size; i++) {
            ToolItem toolItem = (ToolItem) tools.get(i);
            // Only the first matching item is changed. notifyItemChanged(i) rebinds that one row
            // rather than the whole list.
            if (toolItem.iconId == R.drawable.ic_code_format) {
                toolItem.visible = isFormatToolVisible;
                toolPanel.adapter.notifyItemChanged(i);
                return;
            }
        }
    }
}
