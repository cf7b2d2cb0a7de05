/*
 * Drives the project editor screen end to end. open() clears the privacy consent on a template
 * page and then builds CodeProjectActivity; pick() opens the template page in selection mode and
 * clicks one named row; fromClipboard() walks the new-project dialog. The tests then check the
 * files that the numbered project store writes under CodeProjectManager.codeProjectDir, the
 * language the editor switches to, and that a reopened screen restores the last file and
 * selection. Statics that outlive a test are reset in setUp, so each test starts with no
 * remembered files and no template listeners.
 */
package com.prinovik.vide.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.prinovik.pycoding.R;
import com.prinovik.vide.UserSteps;
import com.prinovik.vide.code_template.CodeTemplateActivity;
import com.prinovik.vide.view.code_editor.CodesEditor;
import com.prinovik.vide.view.code_editor.EditorDataSaver;

import app.codeproject.CodeProjectManager;
import app.codetemplate.CodeTemplate;
import app.codetemplate.CodeTemplateFragment;
import app.codetemplate.CodeTemplateManager;
import app.codetemplate.TemplateEventSource;
import app.compile.Language;
import observer.AppConfig;
import app.editor.menu.NewProjectGuideDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The project editor screen and the numbered project store behind it. */
@RunWith(RobolectricTestRunner.class)
public class CodeProjectActivityTest {

    /**
     * The row title clicked in pick and looked up again among the language's templates; it must
     * equal a template's title exactly.
     */
    static final String TEMPLATE = "Read two numbers";

    @Before
    public void setUp() throws Exception {
        UserSteps.pauseFrames();
        // a fresh process: no open files remembered and no page listening for templates yet
        // (Robolectric keeps the app's statics from the tests before)
        EditorDataSaver.InstanceHolder.INSTANCE.cache.clear();
        // Screens from earlier tests would otherwise still be registered and also answer a picked
        // template.
        TemplateEventSource.DEFAULT.listeners.clear();
        // An empty task is submitted and awaited, so work that earlier tests queued on the
        // template executor has finished before this test starts.
        CodeTemplateManager.executor.submit(() -> { }).get();
    }

    @Test
    public void aTemplatePickedForTheScreenBecomesANumberedProjectThatReopensAtItsFileAndSelection() throws Exception {
        ActivityController<CodeProjectActivity> first = open();
        CodesEditor editor = first.get().codesEditor;
        // The name is asked for before the pick, so it is the one the picked template's project
        // should take; any project made in between would shift the number.
        String name = CodeProjectManager.nextProjectDirName(Language.LANGUAGE_PYTHON);
        assertTrue(name.matches("file_\\d+_py"));
        CodeTemplate template = pick(first.get(), Language.LANGUAGE_PYTHON);

        File project = new File(CodeProjectManager.codeProjectDir, name);
        String path = new File(project, "src/" + name + ".py").getAbsolutePath();
        // The project is created off the main thread, so the test waits until the editor has
        // opened the new file.
        UserSteps.waitFor(() -> path.equals(editor.getCurrentSelectedFilePath()));
        // the editor reads a file line by line and ends its last line
        assertEquals(template.codes.trim(), editor.getCodes().trim());
        assertEquals(template.codes.trim(), read(path).trim());
        assertEquals(Language.LANGUAGE_PYTHON, editor.currentLanguage);
        for (String dir : new String[] {"src", "libs", ".config", "build"}) {
            assertTrue(dir, new File(project, dir).isDirectory());
        }
        // The selection 9 to 16 is remembered when the screen closes, and the second screen must
        // restore both ends.
        editor.codeEditText.setSelection(9, 16);
        // Running the lifecycle down to destroy is what makes the screen store its open file and
        // selection.
        first.pause().stop().destroy();

        CodesEditor again = open().get().codesEditor;
        UserSteps.waitFor(() -> path.equals(again.getCurrentSelectedFilePath()));
        assertEquals(template.codes.trim(), again.getCodes().trim());
        assertEquals(9, again.codeEditText.getSelectionStart());
        assertEquals(16, again.codeEditText.getSelectionEnd());
    }

    @Test
    public void aClosedScreenMakesNoProjectFromATemplatePickedLater() throws Exception {
        ActivityController<CodeProjectActivity> screen = open();
        CodeProjectActivity activity = screen.get();
        screen.pause().stop().destroy();
        // Counted after destroy, so a project made by the late pick would raise the count by one.
        int projects = CodeProjectManager.codeProjectDir.list().length;
        pick(activity, Language.LANGUAGE_PYTHON);
        assertEquals(projects, CodeProjectManager.codeProjectDir.list().length);
    }

    @Test
    public void codeCopiedFromAnotherAppBecomesTheNextProjectsFileInItsLanguage() throws Exception {
        CodesEditor editor = open().get().codesEditor;
        String code = "int main() { return 0; }\n";
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // shared by the app on another device, pasted into a chat and copied from there
        clipboard.setPrimaryClip(ClipData.newPlainText("chat", AppConfig.buildCodeClip(Language.LANGUAGE_CPP, code).getItemAt(0).getText()));

        String firstPath = fromClipboard(editor);
        String name = new File(firstPath).getParentFile().getParentFile().getName();
        assertTrue(name, name.matches("file_\\d+_cpp") && firstPath.endsWith("/src/" + name + ".cpp"));
        assertEquals(code, read(firstPath));
        assertEquals(Language.LANGUAGE_CPP, editor.currentLanguage);
        // the number just taken is skipped by the next project
        int number = Integer.parseInt(name.split("_")[1]);
        String secondPath = fromClipboard(editor);
        assertEquals("file_" + (number + 1) + "_cpp", new File(secondPath).getParentFile().getParentFile().getName());
        assertEquals(code, read(secondPath));
    }

    /** Starts the screen as the system does, once the user has agreed to the privacy consent on a first page. */
    static ActivityController<CodeProjectActivity> open() {
        // The template page opened with the default language is the page that asks for the privacy
        // consent, which UserSteps.open agrees to; the editor screen is then built directly.
        Intent first = new Intent(RuntimeEnvironment.getApplication(), CodeTemplateActivity.class);
        first.putExtra("init_language", Language.defaultLanguage);
        // The page is finished at once, since only the consent answer is needed.
        UserSteps.open(CodeTemplateActivity.class, first).finish();
        ActivityController<CodeProjectActivity> controller = Robolectric.buildActivity(CodeProjectActivity.class).setup();
        UserSteps.idle();
        return controller;
    }

    /** Picks the template on the template page opened for selection, as the editor's menu opens it. */
    static CodeTemplate pick(CodeProjectActivity from, Language language) {
        // true opens the page for selection, so a clicked row closes it, as the isFinishing check
        // below requires.
        CodeTemplateActivity.Launcher.start(from, true, language);
        Intent intent = shadowOf(from).getNextStartedActivity();
        CodeTemplateActivity page = UserSteps.open(CodeTemplateActivity.class, intent);
        UserSteps.idle();
        // Only the fragment showing the requested language gets the click, even when the page
        // holds fragments for other languages.
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CodeTemplateFragment && ((CodeTemplateFragment) fragment).currentLanguage.equals(language)) {
                UserSteps.clickRow(((CodeTemplateFragment) fragment).codeTemplateList, TEMPLATE);
            }
        }
        assertTrue("the template page stays open", page.isFinishing());
        // The template's data is returned so the caller can compare it with the file written and
        // the code in the editor.
        for (Object item : CodeTemplateManager.getTemplates(language)) {
            if (TEMPLATE.equals(((CodeTemplate) item).title)) {
                return (CodeTemplate) item;
            }
        }
        throw new AssertionError("no template " + TEMPLATE);
    }

    /** New project, "from clipboard", confirmed; gives the path of the file the editor opens. */
    static String fromClipboard(CodesEditor editor) {
        String before = editor.getCurrentSelectedFilePath();
        NewProjectGuideDialog guide = new NewProjectGuideDialog(editor.getContext(), editor);
        guide.show();
        // Focus is given to the dialog by hand, as a shown window would get it on a device.
        guide.onWindowFocusChanged(true);
        UserSteps.idle();
        UserSteps.click(UserSteps.decor(guide), NewProjectGuideDialog.newFromClipboardLabel);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Picking "from clipboard" brings up a confirm dialog; its positive button starts creating
        // the project.
        UserSteps.click(UserSteps.decor(confirm), editor.getContext().getString(R.string.positve_btn_text));
        // Waits until the editor moves to a different file, because creation finishes after the
        // click returns.
        UserSteps.waitFor(() -> !editor.getCurrentSelectedFilePath().equals(before));
        return editor.getCurrentSelectedFilePath();
    }

    static String read(String path) throws Exception {
        // Decoded as UTF-8 to compare with the strings the test wrote.
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }
}
