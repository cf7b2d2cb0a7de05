/*
 * Hosts a single temporary code editor in its own screen. Launcher.start supplies code text and a
 * language code as extras. init3 either reloads a cached temp project for a requested language or
 * builds a one-file project from those extras. It then wires save and scroll listeners, the menu
 * and the symbol panel. Last, it hands the editor view to focusTracker. The resume and stop
 * callbacks use that view to restore focus, or to drop focus and hide the soft keyboard.
 */
package com.prinovik.vide.framework;

import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.titlebar.BasicActivity;

import c9.m_2;
import kotlin.jvm.internal.Intrinsics;

import app.codeproject.TempCodeFileCache;

import com.prinovik.pycoding.R;
import com.prinovik.vide.view.code_editor.CodesEditor;
import com.prinovik.vide.view.code_editor.EditorDataSaver;
import com.prinovik.vide.view.code_editor.SingleTempCodeProjectEditor;

import app.editor.ui.CodeEditorEventHandler;

import app.compile.Language;

import java.util.Collections;

import app.loading2.LoadFailedType;
import app.loading2.LoadingUiType;

import app.editor4.Project;

import app.editor.ActivityDelayedListener;

import editor.settings.CodeEditorSettings;

import util.ClipboardUtil;
import util.StateListener;

public final class SingleCodeEditorActivity extends BasicActivity implements StateListener {

    public static final int DEFAULT_CODE = 0;

    public static final class Launcher {

        /**
         * codes must be non-null, or checkNotNullParameter throws. The "code_content" and
         * "code_language" extras written here are the ones read by init3's fallback branch.
         */
        public static void start(int code_language, ContextWrapper contextWrapper, String codes) {
            Intrinsics.checkNotNullParameter(codes, "codes");
            Intent intent = new Intent(contextWrapper, SingleCodeEditorActivity.class);
            intent.putExtra("code_content", codes);
            intent.putExtra("code_language", code_language);
            m_2.startActivity(contextWrapper, intent);
        }
    }

    /**
     * Assigned in init3. Every read checks it and throws an uninitialized-property exception while
     * it is still null.
     */
    public SingleTempCodeProjectEditor codeEditor;

    /**
     * Its editor field is set only at the end of init3, so the lifecycle callbacks check for null
     * before using it.
     */
    public final CodeEditorEventHandler focusTracker = new CodeEditorEventHandler();

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_single_code_item_editor;
    }

    @Override
    public final void onDestroy() {
        this.focusTracker.release();
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Restores keyboard focus to the editor on every resume; nothing happens if init3 has not
        // yet assigned it.
        View editor = this.focusTracker.editor;
        if (editor != null) {
            editor.requestFocus();
        }
    }

    @Override
    public final void onStop() {
        // Focus is cleared and the soft keyboard hidden before super.onStop, so the keyboard does
        // not stay up over whatever screen comes next.
        View editor = this.focusTracker.editor;
        if (editor != null) {
            editor.clearFocus();
            ClipboardUtil.hideSoftInput(editor);
        }
        super.onStop();
    }

    @Override
    public final void onStateChanged(boolean enable) {
        // Only the enabled transition acts: it scrolls the text view so the current selection
        // range, from start to end, comes into view.
        if (enable) {
            CodesEditor codesEditor = this.codeEditor;
            if (codesEditor == null) {
                Intrinsics.throwUninitializedPropertyAccessException("singleCodeEditor");
                throw null;
            }
            codesEditor.codeEditText.scrollToSelection(codesEditor.codeEditText.getSelectionStart(), codesEditor.codeEditText.getSelectionEnd());
        }
    }

    @Override
    public final void init3(Bundle bundle) {
        super.init3(bundle);
        Language language;
        View viewById = findViewById(R.id.single_code_activity_code_editor);
        Intrinsics.checkNotNullExpressionValue(viewById, "findViewById(R.id.single\u2026ode_activity_code_editor)");
        SingleTempCodeProjectEditor singleTempCodeProjectEditor = (SingleTempCodeProjectEditor) viewById;
        this.codeEditor = singleTempCodeProjectEditor;
        // When "need_run_when_data_save" is set, an ActivityDelayedListener joins the editor's
        // save listeners so that it is notified each time the editor saves.
        if (getIntent().getBooleanExtra("need_run_when_data_save", false)) {
            CodesEditor codesEditor = this.codeEditor;
            if (codesEditor == null) {
                Intrinsics.throwUninitializedPropertyAccessException("singleCodeEditor");
                throw null;
            }
            ActivityDelayedListener runAfterSaveListener = new ActivityDelayedListener(this);
            codesEditor.saveListeners.addListener(runAfterSaveListener);
        }
        // -1 means no cached temp project was requested. Any other value is mapped to a Language,
        // and the Project cached for that language is loaded.
        int intExtra = getIntent().getIntExtra("temp_code_project_language", -1);
        if (intExtra != -1) {
            Language fromType = Language.fromType(intExtra);
            Intrinsics.checkNotNullExpressionValue(fromType, "fromLanguageCode(tempCodeProjectLanguage)");
            Project cachedItem = TempCodeFileCache.instance.getCachedItem(fromType);
            if (cachedItem != null) {
                CodesEditor codesEditor = this.codeEditor;
                if (codesEditor == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("singleCodeEditor");
                    throw null;
                }
                codesEditor.loadProject(cachedItem, true, true);
            } else {
                // No cached project exists for that language, so a load-failed state is shown at
                // the top instead of editor content.
                showLoadFailed(LoadingUiType.PROGRESS_VIEW_AT_TOP_TYPE, LoadFailedType.DATA_ERROR);
            }
        } else {
            String stringExtra = getIntent().getStringExtra("code_content");
            // A missing "code_language" falls back to Language.defaultLanguage, and missing
            // content becomes an empty string. The one file is named "file1" followed by the
            // language extension, so an extension of ".py" gives "file1.py".
            language = Language.fromType(getIntent().getIntExtra("code_language", Language.defaultLanguage.languageCode));
            SingleTempCodeProjectEditor singleTempCodeProjectEditor2 = this.codeEditor;
            if (singleTempCodeProjectEditor2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("singleCodeEditor");
                throw null;
            }
            if (stringExtra == null) {
                stringExtra = "";
            }
            singleTempCodeProjectEditor2.createProjectFromFiles(language, Collections.singletonList(Intrinsics.stringPlus("file1", language.extension)), Collections.singletonList(stringExtra));
            CodesEditor codesEditor2 = this.codeEditor;
            if (codesEditor2 != null) {
                // The cursor is placed at the very start of the newly created text.
                codesEditor2.codeEditText.setSelection(0);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("singleCodeEditor");
                throw null;
            }
        }
        SingleTempCodeProjectEditor singleTempCodeProjectEditor3 = this.codeEditor;
        if (singleTempCodeProjectEditor3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("singleCodeEditor");
            throw null;
        }
        // 读取 EditorDataSaver 的静态字段，结果未使用
        String tag = EditorDataSaver.TAG;
        // The shared EditorDataSaver singleton receives this editor's scroll-change events.
        EditorDataSaver editorDataSaver = EditorDataSaver.InstanceHolder.INSTANCE;
        singleTempCodeProjectEditor3.scrollChangedEvent.addListener(editorDataSaver);
        CodesEditor codesEditor3 = this.codeEditor;
        if (codesEditor3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("singleCodeEditor");
            throw null;
        }
        codesEditor3.setNeedDefaultMenuView(true);
        CodesEditor codesEditor4 = this.codeEditor;
        if (codesEditor4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("singleCodeEditor");
            throw null;
        }
        // The symbol panel appears only when the "need_show_symbol_panel" setting is true; the
        // default is false.
        codesEditor4.setNeedSymbolBoardView(CodeEditorSettings.INSTANCE.getBooleanValue2("need_show_symbol_panel", false));
        CodeEditorEventHandler codeEditorEventHandler = this.focusTracker;
        SingleTempCodeProjectEditor singleTempCodeProjectEditor4 = this.codeEditor;
        if (singleTempCodeProjectEditor4 != null) {
            // The editor is handed to focusTracker only after every setup step has succeeded, and
            // ActivityHelper.attach runs last.
            codeEditorEventHandler.editor = singleTempCodeProjectEditor4;
            ActivityHelper.attach(this);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("singleCodeEditor");
        throw null;
    }
}
