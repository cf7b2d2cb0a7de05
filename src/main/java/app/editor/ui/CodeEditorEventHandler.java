/*
 * Keeps a code editor in step with its settings and with the symbol list. The constructor
 * subscribes five listeners, four to CodeEditorSettings keys and one to SymbolInputManager, and
 * release removes them and releases the editor. The panel-visibility, row-count and symbol-list
 * listeners post their new value to the main thread through runnables that receive this handler.
 * The two font-size listeners apply a positive Integer directly to the current editor's views. The
 * editor field may be null, before one is assigned or after release, and each listener that reads
 * it checks for that.
 */
package app.editor.ui;

import com.prinovik.vide.view.code_editor.CodesEditor;
import com.prinovik.vide.view.code_editor.special_symbol.SymbolBoardView;

import app.garvira.EditorCallbackRunnable;
import app.garvira.DispatchRunnable;
import app.garvira.EditorRunnable;
import app.completion2.CompleteView;
import app.compile.Language;
import app.config.Logger;
import kotlin.jvm.internal.Intrinsics;
import editor.settings.CodeEditorSettings;
import keyvalue.BasicKeyValue;
import keyvalue.SettingChangeListener;
import symbol.input.SymbolInputManager;
import util.ThreadUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class CodeEditorEventHandler {
    /**
     * Volatile, so the null stored by release is visible to readers on any thread.
     */
    public volatile CodesEditor editor;
    /**
     * Set on the first release; getAndSet makes sure the listeners are unregistered only once,
     * even if release runs twice or concurrently.
     */
    public AtomicBoolean released = new AtomicBoolean(false);
    /**
     * Listeners are kept in fields so that release can unregister the very same instances the
     * constructor registered.
     */
    public final SymbolRowsListener symbolRowsListener = new SymbolRowsListener();
    public final SymbolContentListener symbolContentListener = new SymbolContentListener();
    public final SymbolFontSizeListener symbolFontSizeListener = new SymbolFontSizeListener();
    public final CompleteFontSizeListener completeFontSizeListener = new CompleteFontSizeListener();
    public final ShowSymbolPanelListener showSymbolPanelListener = new ShowSymbolPanelListener();

    public CodeEditorEventHandler() {
        BasicKeyValue codeEditorSettings = CodeEditorSettings.INSTANCE;
        codeEditorSettings.registerSettingChangeListener2("need_show_symbol_panel", this.showSymbolPanelListener);
        codeEditorSettings.registerSettingChangeListener2("symbol_panel_rows_count", this.symbolRowsListener);
        SymbolInputManager.INSTANCE.addListener(this.symbolContentListener);
        codeEditorSettings.registerSettingChangeListener2("symbol_panel_font_size", this.symbolFontSizeListener);
        codeEditorSettings.registerSettingChangeListener2("complete_board_font_size", this.completeFontSizeListener);
    }

    public final void release() {
        if (!this.released.getAndSet(true)) {
            BasicKeyValue codeEditorSettings = CodeEditorSettings.INSTANCE;
            codeEditorSettings.unregisterSettingChangeListener2("need_show_symbol_panel", this.showSymbolPanelListener);
            codeEditorSettings.unregisterSettingChangeListener2("symbol_panel_rows_count", this.symbolRowsListener);
            SymbolInputManager.INSTANCE.removeListener(this.symbolContentListener);
            codeEditorSettings.unregisterSettingChangeListener2("symbol_panel_font_size", this.symbolFontSizeListener);
            codeEditorSettings.unregisterSettingChangeListener2("complete_board_font_size", this.completeFontSizeListener);
        }
        // Read into a local once, since the volatile field could change between the null check and
        // the call.
        CodesEditor codesEditor = this.editor;
        if (codesEditor != null) {
            codesEditor.release();
        }
        // Cleared so a second release does not release the same editor again.
        this.editor = null;
    }

    public final class ShowSymbolPanelListener implements SettingChangeListener {
        public ShowSymbolPanelListener() {
        }

        @Override // keyvalue.SettingChangeListener
        public final void onSettingChanged(Object obj, Object obj2) {
            Intrinsics.checkNotNullParameter(obj, "oldValue");
            Intrinsics.checkNotNullParameter(obj2, "newValue");
            // The new value is applied on the main thread by EditorCallbackRunnable, which also
            // receives this handler.
            ThreadUtils.runOnMainThread(new EditorCallbackRunnable(5, obj2, CodeEditorEventHandler.this));
        }
    }

    public final class SymbolRowsListener implements SettingChangeListener {
        public SymbolRowsListener() {
        }

        @Override // keyvalue.SettingChangeListener
        public final void onSettingChanged(Object obj, Object obj2) {
            Intrinsics.checkNotNullParameter(obj, "oldValue");
            Intrinsics.checkNotNullParameter(obj2, "newValue");
            // Same pattern for the row count, using DispatchRunnable.
            ThreadUtils.runOnMainThread(new DispatchRunnable(7, obj2, CodeEditorEventHandler.this));
        }
    }

    public final class SymbolContentListener implements SymbolInputManager.SymbolListCallback {
        public SymbolContentListener() {
        }

        @Override // symbol.input.SymbolInputManager.SymbolListCallback
        public final void onSymbolListReady(Language language, List<String> list) {
            Intrinsics.checkNotNullParameter(language, "language");
            Logger.logDebug("CodeEditorEventHandler", "onSymbolContentChange() called with: language = " + language + ", newSymbolList = " + list);
            // The language and new symbol list go to the main thread together with this handler;
            // only the language is null-checked here.
            ThreadUtils.runOnMainThread(new EditorRunnable(CodeEditorEventHandler.this, language, list, 2));
        }
    }

    public final class SymbolFontSizeListener implements SettingChangeListener {
        public SymbolFontSizeListener() {
        }

        @Override // keyvalue.SettingChangeListener
        public final void onSettingChanged(Object obj, Object obj2) {
            SymbolBoardView symbolBoardView;
            Intrinsics.checkNotNullParameter(obj, "oldValue");
            Intrinsics.checkNotNullParameter(obj2, "newValue");
            // Only a positive Integer is applied: e.g. 16 sets the symbol font to 16 dp, while 0,
            // -2 or a String are ignored.
            if (obj2 instanceof Integer) {
                int intValue = ((Number) obj2).intValue();
                if (intValue > 0) {
                    CodesEditor codesEditor = CodeEditorEventHandler.this.editor;
                    // Nothing happens when there is no editor or when it has no symbol board yet.
                    if (!(codesEditor == null || (symbolBoardView = codesEditor.getSymbolBoardView()) == null)) {
                        symbolBoardView.setSymbolFontSizeDp(intValue);
                    }
                }
            }
        }
    }

    public final class CompleteFontSizeListener implements SettingChangeListener {
        public CompleteFontSizeListener() {
        }

        @Override // keyvalue.SettingChangeListener
        public final void onSettingChanged(Object obj, Object obj2) {
            CompleteView codeCompleteBoardView;
            Intrinsics.checkNotNullParameter(obj, "oldValue");
            Intrinsics.checkNotNullParameter(obj2, "newValue");
            // Same rule as the symbol size: a positive Integer goes to the completion board's item
            // font size.
            if (obj2 instanceof Integer) {
                int intValue = ((Number) obj2).intValue();
                if (intValue > 0) {
                    CodesEditor codesEditor = CodeEditorEventHandler.this.editor;
                    if (!(codesEditor == null || (codeCompleteBoardView = codesEditor.getCodeCompleteBoardView()) == null)) {
                        codeCompleteBoardView.setCompleteItemFontSize(intValue);
                    }
                }
            }
        }
    }
}
