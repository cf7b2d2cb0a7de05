/*
 * Hosts the code editor tab: it inflates the layout, connects the CodesEditor to stored editor
 * state and settings, and turns template selections into new projects that load into the editor.
 * onCreate registers with MainActivity for page changes. onViewCreated restores the text size,
 * attaches the scroll and file-index listeners, and hands the editor to focusHolder. onResume and
 * onStop use focusHolder to take or drop focus. onDestroy removes both registrations and releases
 * focusHolder. codesEditor is set only in onViewCreated, so any guarded access before that throws
 * the uninitialized-property exception.
 */
package app.editor2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.prinovik.pycoding.R;
import com.prinovik.vide.framework.home.MainActivity;
import com.prinovik.vide.view.code_editor.CodesEditor;
import com.prinovik.vide.view.code_editor.EditorDataSaver;

import app.codeproject.CodeProjectManager;

import app.codetemplate.CodeTemplate;
import app.codetemplate.TemplateEventSource;

import app.compile.Language;

import app.editor.ui.CodeEditorEventHandler;
import app.editor.ui.ProjectCreateResultTask;

import app.editor3.CodeEditorView2;

import app.editor4.TaggedValue;

import app.titlebar.BasicFragment;

import kotlin.jvm.internal.Intrinsics;

import editor.settings.CodeEditorSettings;

import util.ClipboardUtil;
import util.ThreadUtils;

public final class CodeEditorFragment extends BasicFragment implements TemplateEventSource.TemplateListener, HomeTabListener {

    /**
     * Assigned from R.id.code_editor in onViewCreated. Each use is preceded by a null check that
     * throws instead of dereferencing.
     */
    public CodesEditor codesEditor;

    /**
     * Its editor field is filled at the end of onViewCreated. onResume and onStop both skip their
     * focus work while that field is still null.
     */
    public final CodeEditorEventHandler focusHolder = new CodeEditorEventHandler();

    public static final int TAB_POSITION;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_code_editor, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        View rootView = (ViewGroup) view;
        View contentLayout = rootView.findViewById(R.id.content_layout);
        Intrinsics.checkNotNull(contentLayout);
        // After each layout pass of the content area, focus is pulled back to the editor if it was
        // lost; see EditorLayoutListener.
        contentLayout.addOnLayoutChangeListener(new EditorLayoutListener(this));
        View editorView = rootView.findViewById(R.id.code_editor);
        Intrinsics.checkNotNullExpressionValue(editorView, "rootView.findViewById(R.id.code_editor)");
        codesEditor = (CodesEditor) editorView;
        codesEditor.setNeedDefaultMenuView(true);
        String separator = EditorDataSaver.LIST_SEPARATOR;
        EditorDataSaver dataSaver = EditorDataSaver.InstanceHolder.INSTANCE;
        // A stored size of 0 or less counts as nothing saved, so the editor keeps its default text
        // size.
        int lastTextSize = dataSaver.getLastEditorTextSize();
        if (lastTextSize > 0) {
            CodesEditor editor = this.codesEditor;
            if (editor == null) {
                Intrinsics.throwUninitializedPropertyAccessException("codesEditor");
            }

            editor.setCodeTextSizePx(lastTextSize);
        }

        CodesEditor editor = this.codesEditor;
        if (editor == null) {
            Intrinsics.throwUninitializedPropertyAccessException("codesEditor");
        }

        // The same EditorDataSaver singleton that supplied the text size is now registered to hear
        // scroll changes.
        editor.scrollChangedEvent.addListener(dataSaver);
        editor = this.codesEditor;
        if (editor == null) {
            Intrinsics.throwUninitializedPropertyAccessException("codesEditor");
        }

        // Every lineChangedEvent stores the reported index through
        // EditorDataSaver.setLastOpeningFileIndex.
        EditorSettingsListener settingsListener = new EditorSettingsListener();
        editor.lineChangedEvent.addListener(settingsListener);
        editor = this.codesEditor;
        if (editor == null) {
            Intrinsics.throwUninitializedPropertyAccessException("codesEditor");
        }

        // The symbol board follows the need_show_symbol_panel setting, with false passed as the
        // default value.
        editor.setNeedSymbolBoardView(CodeEditorSettings.INSTANCE.getBooleanValue2("need_show_symbol_panel", false));
        CodeEditorEventHandler focusHolder = this.focusHolder;
        editor = this.codesEditor;
        if (editor == null) {
            Intrinsics.throwUninitializedPropertyAccessException("codesEditor");
        }

        // The editor reaches focusHolder only after it is fully configured. The template listener
        // is registered last, so a selection can only arrive once codesEditor is set.
        focusHolder.editor = editor;
        TemplateEventSource.DEFAULT.addListener(this);
    }

    @Override
    public void onTemplateSelected(CodeTemplate codeTemplate) {
        Intrinsics.checkNotNullParameter(codeTemplate, "codeTemplate");
        CodesEditor editor = this.codesEditor;
        if (editor == null) {
            Intrinsics.throwUninitializedPropertyAccessException("codesEditor");
        }

        String codes = codeTemplate.codes;
        Language language = codeTemplate.language;
        String scriptName = CodeProjectManager.nextProjectDirName(language);
        // A template without code gives an empty project instead of passing null to createProject.
        if (codes == null) {
            codes = "";
        }

        TaggedValue taggedValue = CodeProjectManager.codeProjectStore.createProject(language, scriptName, scriptName, codes);
        boolean zeroOffset = taggedValue.offset == 0;
        // ProjectCreateResultTask receives the editor, whether the returned offset is 0, the
        // TaggedValue and true. It runs on the main thread, so the editor is touched only from the
        // UI thread.
        ThreadUtils.runOnMainThread(new ProjectCreateResultTask(editor, zeroOffset, taggedValue, true));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus returns to the editor each time the fragment resumes, but only after onViewCreated
        // has filled focusHolder.
        View editorView = this.focusHolder.editor;
        if (editorView != null) {
            editorView.requestFocus();
        }

    }

    @Override
    public void onTabShown(TabLayout tabLayout) {
        Intrinsics.checkNotNullParameter(tabLayout, "tabLayout");
    }

    @Override
    public void onTabHidden(TabLayout tabLayout) {
        Intrinsics.checkNotNullParameter(tabLayout, "tabLayout");
        // When the tab is hidden, the current selection range (start to end) is scrolled back into
        // view.
        CodesEditor editor = this.codesEditor;
        if (editor == null) {
            Intrinsics.throwUninitializedPropertyAccessException("codesEditor");
        }

        CodeEditorView2 editText = editor.codeEditText;
        int selectionStart = editText.getSelectionStart();
        editText.scrollToSelection(selectionStart, editText.getSelectionEnd());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        // Registration happens only when hosted by MainActivity. onDestroy removes it under the
        // same check, so add and remove stay paired.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).pageChangeCallbacks.addListener(this);
        }

    }

    @Override
    public void onDestroy() {
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).pageChangeCallbacks.removeListener(this);
        }

        // focusHolder is released and the template listener dropped before super.onDestroy, so no
        // later selection or focus call reaches this fragment.
        this.focusHolder.release();
        TemplateEventSource.DEFAULT.removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onStop() {
        View editorView = this.focusHolder.editor;
        if (editorView != null) {
            // Clearing focus before hiding the soft keyboard means the editor does not reopen it
            // while stopped.
            editorView.clearFocus();
            ClipboardUtil.hideSoftInput(editorView);
        }

        super.onStop();
    }

    static {
        TAB_POSITION = 0;
    }
}
