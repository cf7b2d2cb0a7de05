/*
 * Robolectric tests that start MainActivity, switch to its editor tab and drive the CodesEditor as
 * a user would: typing through the input connection, filling dialogs, pressing tool-panel and
 * symbol keys, picking completions and using the find bar. They check both the editor's text and
 * the files on disk. openEditor agrees to the privacy dialog when it shows and returns the editor
 * fragment's editor. type commits one character at a time, and settle drains the autosave executor
 * and the completion and highlight loopers so that their results have landed before each
 * assertion. setUp runs before every test to pause frames and empty the saver's cache, because
 * statics outlive a test.
 */
package com.prinovik.vide.view.code_editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.prinovik.pycoding.R;
import com.prinovik.vide.UserSteps;
import com.prinovik.vide.framework.home.MainActivity;
import com.prinovik.vide.view.code_editor.special_symbol.SymbolBoardView;

import app.codetemplate.CodeTemplateManager;
import app.compile.Language;
import app.completion2.BasicCodeCompleter;
import app.editor.menu.NewProjectGuideDialog;
import app.editor.menu.NewTempCodeFileDialog;
import app.editor2.CodeEditorFragment;
import app.highlight.BasicCodeHighlighter;
import codecache.AutoSaver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The multi-file code editor of the main screen's editor tab, driven as a user drives it. */
@RunWith(RobolectricTestRunner.class)
public class CodesEditorTest {

    @Before
    public void setUp() {
        // With frames paused, frame callbacks wait for the clock, so an endless animation cannot
        // stop the main looper from idling.
        ShadowChoreographer.setPaused(true);
        // a fresh install: Robolectric keeps the app's statics from the tests before
        EditorDataSaver.InstanceHolder.INSTANCE.cache.clear();
    }

    @Test
    public void newProjectsOpenInTabsAreSavedAsTypedAndComeBackOnTheNextStart() throws Exception {
        // A first start opens exactly one file, filled with the default language's default
        // template.
        CodesEditor editor = openEditor();
        Language language = Language.defaultLanguage;
        assertEquals(1, editor.fileAdapter.getItemCount());
        assertEquals(CodeTemplateManager.findDefaultTemplate(language).codes, editor.getCodes());
        assertEquals(language.languageString, editor.languageTextView.getText().toString());
        String first = editor.getCurrentSelectedFilePath();

        type(editor, 0, "x = 1\n");
        // Each keystroke is autosaved, and type ends with settle, so the file already holds the
        // typed text.
        assertEquals(editor.getCodes(), read(first));

        new NewProjectGuideDialog(editor.getContext(), editor).show();
        UserSteps.idle();
        click(NewProjectGuideDialog.newFromTemplateLabel);
        click(editor.getContext().getString(R.string.positve_btn_text));
        // The new project opens as a second tab and becomes the selected one, at index 1.
        assertEquals(2, editor.fileAdapter.getItemCount());
        assertEquals(1, editor.fileAdapter.selectedIndex);
        String second = editor.getCurrentSelectedFilePath();
        assertEquals(CodeTemplateManager.findDefaultTemplate(language).codes, read(second));

        // a tap on the first tab shows it again
        editor.fileAdapter.itemClickListener.onItemClick(editor.fileRecyclerView, 0, editor.fileAdapter.getItem(0));
        UserSteps.idle();
        assertEquals(first, editor.getCurrentSelectedFilePath());
        assertEquals(read(first), editor.getCodes());
        ((android.app.Activity) editor.getContext()).finish();

        // A second MainActivity acts as the next start: both tabs come back in order, the first
        // file is selected again and its text matches the file on disk.
        CodesEditor next = openEditor();
        assertEquals(2, next.fileAdapter.getItemCount());
        assertEquals(first, next.getCurrentSelectedFilePath());
        assertEquals(second, next.fileAdapter.getItem(1).path);
        assertEquals(read(first), next.getCodes());
    }

    @Test
    public void aUserTemplatePickedInTheNewDialogFillsTheNewProject() throws Exception {
        CodesEditor editor = openEditor();
        // The added user template joins the template dropdown, which then lists three rows, one of
        // them this template.
        CodeTemplateManager.lock.addTemplate(Language.defaultLanguage, "Greeting", "print('hi')\n");
        new NewProjectGuideDialog(editor.getContext(), editor).show();
        UserSteps.idle();
        click(NewProjectGuideDialog.newFromTemplateLabel);
        // The guide's choice opened the template dialog, which is now the latest dialog.
        AutoCompleteTextView field = ((NewTempCodeFileDialog) ShadowDialog.getLatestDialog()).templateEdit;
        UserSteps.tap(field);
        assertTrue(field.isPopupShowing());
        ListView rows = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        assertEquals(3, rows.getAdapter().getCount());
        View row = UserSteps.find(rows, "Greeting");
        // Clicking the row at its own position picks it as a tap would, and the field then shows
        // the template's name.
        rows.performItemClick(row, rows.getPositionForView(row), 0);
        UserSteps.idle();
        assertEquals("Greeting", field.getText().toString());
        click(editor.getContext().getString(R.string.positve_btn_text));
        assertEquals("print('hi')\n", read(editor.getCurrentSelectedFilePath()));
    }

    @Test
    public void filesPickedForANewProjectKeepTheirNames() throws Exception {
        CodesEditor editor = openEditor();
        File picked = new File(editor.getContext().getExternalFilesDir(null), "picked");
        picked.mkdirs();
        File helper = new File(picked, "helper.py");
        File main = new File(picked, "main_app.py");
        // main_app.py imports helper, so the copies must keep their file names for the project to
        // run.
        Files.write(helper.toPath(), "def twice(x):\n    return 2 * x\n".getBytes(StandardCharsets.UTF_8));
        Files.write(main.toPath(), "from helper import twice\nprint(twice(21))\n".getBytes(StandardCharsets.UTF_8));
        String before = editor.getCurrentSelectedFilePath();
        new NewProjectGuideDialog(editor.getContext(), editor).show();
        UserSteps.idle();
        click(NewProjectGuideDialog.newFromLocalFileLabel);
        MainActivity page = (MainActivity) editor.getContext();
        // The picker's result is handed back for the activity the guide started, carrying both
        // paths in a String array extra.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), android.app.Activity.RESULT_OK,
                new android.content.Intent().putExtra("pick_code_file_path_array", new String[] {helper.getPath(), main.getPath()}));
        // The project is made asynchronously, so the test waits until the selection has moved off
        // the old file.
        UserSteps.waitFor(() -> !editor.getCurrentSelectedFilePath().equals(before));
        File src = new File(editor.getCurrentSelectedFilePath()).getParentFile();
        // The new project's folder holds exactly the two copies, byte for byte the same as the
        // picked files.
        assertEquals(2, src.list().length);
        assertEquals(read(helper.getPath()), read(new File(src, "helper.py").getPath()));
        assertEquals(read(main.getPath()), read(new File(src, "main_app.py").getPath()));
    }

    @Test
    public void undoAndRedoStepThroughTheTypedChanges() throws Exception {
        CodesEditor editor = openEditor();
        String opened = editor.getCodes();
        type(editor, 0, "a");
        type(editor, 1, "b");
        // Undo and redo are found by position, as tool-panel items 4 and 5; reordering the panel
        // breaks these lookups.
        View.OnClickListener undo = editor.toolPanel.adapter.items.get(4).clickListener;
        View.OnClickListener redo = editor.toolPanel.adapter.items.get(5).clickListener;
        undo.onClick(editor.toolPanel);
        settle();
        // Undo takes back the last change first: "b" goes and "a" stays.
        assertEquals("a" + opened, editor.getCodes());
        undo.onClick(editor.toolPanel);
        settle();
        assertEquals(opened, editor.getCodes());
        // A third undo finds nothing left to undo and leaves the text as opened.
        undo.onClick(editor.toolPanel);
        settle();
        assertEquals(opened, editor.getCodes());
        redo.onClick(editor.toolPanel);
        settle();
        assertEquals("a" + opened, editor.getCodes());
        redo.onClick(editor.toolPanel);
        settle();
        assertEquals("ab" + opened, editor.getCodes());
        // Redone text is autosaved like typed text.
        assertEquals(editor.getCodes(), read(editor.getCurrentSelectedFilePath()));
        // a new change after an undo drops what could be redone
        undo.onClick(editor.toolPanel);
        settle();
        // Typing "c" after undoing "b" clears the redo step, so the redo below changes nothing and
        // the text stays "ac" followed by the opened code.
        type(editor, 1, "c");
        redo.onClick(editor.toolPanel);
        settle();
        assertEquals("ac" + opened, editor.getCodes());
    }

    @Test
    public void theFindBarCountsJumpsAndReplaces() throws Exception {
        CodesEditor editor = openEditor();
        // Starting from empty text puts the three "ab" matches at offsets 0, 3 and 6.
        editor.setCodes("");
        type(editor, 0, "ab ab\nab");
        // Tool-panel item 1 opens the find bar.
        editor.toolPanel.adapter.items.get(1).clickListener.onClick(editor.toolPanel);
        UserSteps.idle();
        TextSearchView search = editor.searchView;
        assertEquals(View.VISIBLE, editor.searchWrapper.getVisibility());
        search.findInput.setText("ab");
        UserSteps.idle();
        assertEquals(3, search.getFoundTotalCount());
        // The match index counts from 1, and the first match, offsets 0 to 2, is selected.
        assertEquals(1, search.getCurrentFoundItemIndex());
        assertEquals(0, editor.codeEditText.getSelectionStart());
        assertEquals(2, editor.codeEditText.getSelectionEnd());
        search.nextButton.performClick();
        assertEquals(2, search.getCurrentFoundItemIndex());
        assertEquals(3, editor.codeEditText.getSelectionStart());
        search.previousButton.performClick();
        // Two steps back from match 2 pass match 1 and wrap around to match 3, at offset 6.
        search.previousButton.performClick();
        // before the first match it goes round to the last
        assertEquals(3, search.getCurrentFoundItemIndex());
        assertEquals(6, editor.codeEditText.getSelectionStart());

        search.replaceInput.setText("xyz");
        // Single replace changes only the current match, the last "ab", which leaves two matches.
        search.replaceSingleButton.performClick();
        settle();
        assertEquals("ab ab\nxyz", editor.getCodes());
        assertEquals(2, search.getFoundTotalCount());
        search.replaceAllButton.performClick();
        settle();
        assertEquals("xyz xyz\nxyz", editor.getCodes());
        assertEquals(0, search.getFoundTotalCount());
        assertEquals(editor.getCodes(), read(editor.getCurrentSelectedFilePath()));

        search.closeButton.performClick();
        // Closing hides the bar as INVISIBLE, not GONE, so it keeps its layout space.
        assertEquals(View.INVISIBLE, editor.searchWrapper.getVisibility());
    }

    @Test
    public void symbolKeysTypeTheirSymbolOverTheSelection() throws Exception {
        CodesEditor editor = openEditor();
        editor.setSymbolBoardEnable(true);
        assertEquals(View.VISIBLE, editor.symbolBoardView.getVisibility());
        editor.setCodes("");
        type(editor, 0, "ab");
        java.util.List<SymbolBoardView.SymbolItem> keys = editor.symbolBoardView.adapter.items;
        SymbolBoardView.SymbolItem paren = null;
        SymbolBoardView.SymbolItem arrow = null;
        for (SymbolBoardView.SymbolItem key : keys) {
            if ("(".equals(key.symbol)) {
                paren = key;
            } else if ("->".equals(key.symbol)) {
                arrow = key;
            }
        }
        // With the caret between "a" and "b", the paren key inserts "(" alone, without a closing
        // ")".
        editor.codeEditText.setSelection(1);
        editor.symbolBoardView.adapter.itemClickListener.onItemClick(editor.symbolBoardView, keys.indexOf(paren), paren);
        settle();
        assertEquals("a(b", editor.getCodes());
        // Selecting "a(" and pressing "(" replaces the selection, which leaves "(b" with the caret
        // just after the paren.
        editor.codeEditText.setSelection(0, 2);
        editor.symbolBoardView.adapter.itemClickListener.onItemClick(editor.symbolBoardView, keys.indexOf(paren), paren);
        settle();
        assertEquals("(b", editor.getCodes());
        assertEquals(1, editor.codeEditText.getSelectionStart());
        // Python's arrow key indents
        assertEquals(Language.LANGUAGE_PYTHON, editor.currentLanguage);
        // In Python the "->" key inserts a tab at the caret instead of its own symbol, which gives
        // "(\tb".
        editor.symbolBoardView.adapter.itemClickListener.onItemClick(editor.symbolBoardView, keys.indexOf(arrow), arrow);
        settle();
        assertEquals("(\tb", editor.getCodes());
    }

    @Test
    public void aTypedPrefixOffersKeywordsAndRecentWordsAndTheKeysPickOne() throws Exception {
        CodesEditor editor = openEditor();
        editor.setCodes("");
        type(editor, 0, "total = 1\n");
        // "total = 1\n" is 10 characters long, so offset 10 starts the second line and the prefix
        // "imp" offers the keyword "import".
        type(editor, 10, "imp");
        assertTrue(editor.completeBoardPresenter.isShowing());
        assertTrue(names(editor).contains("import"));
        // Offset 13 is just after "imp"; the new line starts the prefix "to".
        type(editor, 13, "\nto");
        assertTrue(names(editor).contains("total"));
        // the word being typed comes first, the older one below it
        assertEquals(java.util.Arrays.asList("to", "total"), names(editor));
        press(editor, KeyEvent.KEYCODE_DPAD_DOWN);
        press(editor, KeyEvent.KEYCODE_DPAD_DOWN);
        // Two downs move the highlight from "to" to "total", and Enter replaces the prefix "to"
        // with "total".
        press(editor, KeyEvent.KEYCODE_ENTER);
        settle();
        assertEquals("total = 1\nimp\ntotal", editor.getCodes());
        // a word that starts at a separator offers nothing
        type(editor, editor.getCodes().length(), " ");
        assertFalse(editor.completeBoardPresenter.isShowing());
    }

    @Test
    public void keywordsAreColouredAfterAnEditAndNoLongerOnceChanged() throws Exception {
        CodesEditor editor = openEditor();
        editor.setCodes("");
        type(editor, 0, "import os\n");
        // Offset 0 is the "i" of "import", coloured as a keyword once highlighting has run.
        assertEquals(editor.getCurrentCodeEditorTheme().getPrimaryForeground(), colourAt(editor, 0));
        // Typing "x" at offset 1 turns the word into "ixmport", which is no keyword, so its colour
        // span is removed.
        type(editor, 1, "x");
        assertEquals(0, colourAt(editor, 0));
    }

    /**
     * Returns the colour of the first ForegroundColorSpan that covers the character at offset, or
     * 0 when no span covers it.
     */
    static int colourAt(CodesEditor editor, int offset) {
        android.text.Editable text = editor.codeEditText.getText();
        for (android.text.style.ForegroundColorSpan span : text.getSpans(offset, offset + 1, android.text.style.ForegroundColorSpan.class)) {
            return span.getForegroundColor();
        }
        return 0;
    }

    @Test
    public void aFileRenamedFromTheFileListMovesOnDiskAndInItsTab() throws Exception {
        CodesEditor editor = openEditor();
        String old = editor.getCurrentSelectedFilePath();
        String codes = editor.getCodes();
        editor.showFileListDialog();
        UserSteps.idle();
        AllItemsFileDialog dialog = editor.fileListDialog;
        // The file-name text sits two levels inside its row, so its grandparent is the
        // FileItemView that holds the edit icon.
        AllItemsFileDialog.FileItemView row = (AllItemsFileDialog.FileItemView) UserSteps.find(dialog.getWindow().getDecorView(), new File(old).getName()).getParent().getParent();
        row.editedIcon.performClick();
        UserSteps.idle();
        app.editor.ui.FileNameInputDialog input = (app.editor.ui.FileNameInputDialog) ShadowDialog.getLatestDialog();
        input.editView.setText("renamed");
        click(editor.getContext().getString(R.string.positve_btn_text));
        // The typed name "renamed" keeps the ".py" extension and stays in the file's folder.
        String renamed = new File(new File(old).getParent(), "renamed.py").getAbsolutePath();
        assertEquals(renamed, editor.getCurrentSelectedFilePath());
        assertFalse(new File(old).exists());
        assertEquals(codes, read(renamed));
        assertEquals("renamed.py", row.nameView.getText().toString());
        // The saved list of open files now holds only the new path.
        assertEquals(java.util.Collections.singletonList(renamed), EditorDataSaver.InstanceHolder.INSTANCE.getLastOpeningFiles());
    }

    public static java.util.List<String> names(CodesEditor editor) {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (Object item : editor.completeBoardPresenter.board.adapter.items) {
            names.add(((app.completion2.CompleteItem) item).getName());
        }
        return names;
    }

    static void press(CodesEditor editor, int key) {
        // Both a down and an up event are sent, as a hardware key produces.
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        UserSteps.idle();
    }

    static CodesEditor openEditor() throws Exception {
        // Blocks until an empty task submitted to the template manager's executor has run, so
        // queued template work can finish before the page opens.
        CodeTemplateManager.executor.submit(() -> { }).get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        UserSteps.idle();
        // A privacy dialog may be showing after start; it is agreed to so the page can be used.
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            agree();
        }
        TabLayout tabs = main.findViewById(R.id.main_navigation_bottom_tab);
        // Tab 1 of the bottom bar is the editor tab; selecting it adds the CodeEditorFragment that
        // holds the editor.
        tabs.getTabAt(1).select();
        UserSteps.idle();
        for (androidx.fragment.app.Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page instanceof CodeEditorFragment) {
                return ((CodeEditorFragment) page).codesEditor;
            }
        }
        // Returns null when no editor fragment was added.
        return null;
    }

    /** Types text at offset key by key through the editor's input connection, as the keyboard does. */
    public static void type(CodesEditor editor, int offset, String text) throws Exception {
        editor.codeEditText.requestFocus();
        editor.codeEditText.setSelection(offset);
        // A fresh input connection on the focused field, with the caret at offset, receives the
        // characters as a keyboard sends them.
        InputConnection input = editor.codeEditText.onCreateInputConnection(new EditorInfo());
        for (char key : text.toCharArray()) {
            input.commitText(String.valueOf(key), 1);
            // The completer's looper is drained after each character, so completion keeps pace
            // with every keystroke.
            shadowOf(BasicCodeCompleter.handler.getLooper()).idle();
        }
        settle();
    }

    /** Lets the autosave, the completion and the highlight threads finish, then the main thread. */
    static void settle() throws Exception {
        // Three rounds let work that one of these threads posts to another also run before the
        // final main-thread idle.
        for (int round = 0; round < 3; round++) {
            UserSteps.idle();
            // Waiting on an empty task lets the autosave work queued before it finish.
            AutoSaver.EXECUTOR.submit(() -> { }).get();
            shadowOf(BasicCodeCompleter.handler.getLooper()).idle();
            shadowOf(BasicCodeHighlighter.HIGHLIGHT_HANDLER.getLooper()).idle();
        }
        UserSteps.idle();
    }

    static String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    static void click(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = UserSteps.find(dialog.getWindow().getDecorView(), text);
        // Climbs from the found text to its first clickable ancestor, because a label may sit
        // inside a clickable layout.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        UserSteps.idle();
    }

    static void agree() {
        UserSteps.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        click(dialog.getContext().getString(R.string.privacy_agreement_agree));
    }
}
