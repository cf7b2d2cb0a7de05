/*
 * Tests the code template manager through its static state and through the template manager page.
 * Each test starts from a simulated cold start: restart waits for the template executor, clears
 * every static list, the id counter and the listeners, then runs the start-up task that loads the
 * preset asset and the user's file. Templates added or deleted on the page are written by work on
 * that executor, so the tests wait for it before each restart. tearDown deletes the user file so
 * the next test sees presets only.
 */
package app.codetemplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.prinovik.pycoding.R;
import com.prinovik.vide.UserSteps;
import com.prinovik.vide.code_template.CodeTemplateActivity;

import app.compile.Language;
import app.core2.BasicApplication;
import app.garvira.DispatchTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The code templates: the preset asset and the user's file, and the template manager page. */
@RunWith(RobolectricTestRunner.class)
public class CodeTemplateTest {

    /**
     * The two preset titles the asset gives for Python, in list order.
     */
    static final Language PYTHON = Language.LANGUAGE_PYTHON;
    static final List<String> PRESETS = Arrays.asList("Hello World", "Read two numbers");

    @Before
    public void setUp() throws Exception {
        UserSteps.pauseFrames();
        restart();
    }

    @After
    public void tearDown() throws Exception {
        // leave the next tests a clean start: presets only
        new File(userFile()).delete();
        restart();
    }

    @Test
    public void aTemplateAddedOnThePageComesBackAfterARestartAndIsPickedInSelectMode() throws Exception {
        CodeTemplateFragment page = openPage(false);
        assertEquals(PRESETS, titles(page.adapter.items));
        RecyclerView list = page.codeTemplateList;
        // The row after the last template opens the edit dialog; titles skips that row, since it
        // is not a CodeTemplate.
        list.getLayoutManager().findViewByPosition(page.adapter.getItemCount() - 1).performClick();
        UserSteps.idle();
        TemplateEditView dialog = (TemplateEditView) ShadowDialog.getLatestDialog();
        dialog.titleInput.setText("Greeting");
        dialog.codeEditor.setCodes("print('hi')\n");
        // Saving closes the dialog and appends the new template after the presets on the page's
        // adapter at once.
        UserSteps.click(UserSteps.decor(dialog), page.getString(R.string.positve_btn_text));
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("Hello World", "Read two numbers", "Greeting"), titles(page.adapter.items));
        // Waits for the user-file write queued on the executor, so the restart can read it.
        CodeTemplateManager.executor.submit(() -> { }).get();

        restart();
        // A readable user file leaves the manager initialized.
        assertTrue(CodeTemplateManager.initialized);
        List<CodeTemplate> templates = CodeTemplateManager.getTemplates(PYTHON);
        assertEquals(Arrays.asList("Hello World", "Read two numbers", "Greeting"), titles(templates));
        CodeTemplate greeting = templates.get(2);
        assertEquals("print('hi')\n", greeting.codes);
        // Only presets are marked builtin.
        assertFalse(greeting.builtin);
        assertTrue(templates.get(0).builtin);

        List<CodeTemplate> picked = new ArrayList<>();
        // In select mode, a tap on a row must send that same template object to the event source's
        // listeners exactly once and close the page.
        TemplateEventSource.DEFAULT.addListener(picked::add);
        CodeTemplateFragment select = openPage(true);
        UserSteps.clickRow(select.codeTemplateList, "Greeting");
        assertEquals(1, picked.size());
        assertSame(greeting, picked.get(0));
        assertTrue(select.requireActivity().isFinishing());

        // the user's last template deleted from its card's menu stays deleted after a restart
        CodeTemplateFragment again = openPage(false);
        // Row 2 is Greeting; a long click opens its menu.
        again.codeTemplateList.getLayoutManager().findViewByPosition(2).performLongClick();
        UserSteps.idle();
        UserSteps.click(UserSteps.decor(ShadowDialog.getLatestDialog()), MenuLabels.deleteLabel);
        CodeTemplateManager.executor.submit(() -> { }).get();
        restart();
        // Back to presets only, which shows the deletion was written to the user file.
        assertEquals(PRESETS, titles(CodeTemplateManager.getTemplates(PYTHON)));
    }

    @Test
    public void aUserFileWithAWrongMagicIsNotReadAndThePageStillListsThePresets() throws Exception {
        // Writes a 16-byte header that is not the file's magic, followed by a well-formed record.
        // The whole file is rejected, so the record is not loaded and the manager stays
        // uninitialized.
        byte[] record = new CodeTemplate(9, "Stray", PYTHON, "x = 1\n").toBytes();
        File file = new File(userFile());
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("videcodetempl4te".getBytes(StandardCharsets.UTF_8));
            out.write(record);
        }
        restart();
        assertFalse(CodeTemplateManager.initialized);
        assertTrue(CodeTemplateManager.userTemplates.isEmpty());
        assertEquals(PRESETS, titles(CodeTemplateManager.getTemplates(PYTHON)));

        // not initialized: the page loads its list through the template executor
        CodeTemplateFragment page = openPage(false);
        // Three rows: the two presets and the extra row.
        UserSteps.waitFor(() -> page.adapter.getItemCount() == 3);
        assertEquals(PRESETS, titles(page.adapter.items));
    }

    @Test
    public void everyTemplateHasItsOwnIdAndADeletedOnesIdGoesToTheNextAdded() throws Exception {
        // Added straight through the manager's lock object, without the page. kind is the
        // template's id, and no two templates may share one.
        CodeTemplate first = CodeTemplateManager.lock.addTemplate(PYTHON, "First", "a = 1\n");
        CodeTemplate second = CodeTemplateManager.lock.addTemplate(PYTHON, "Second", "b = 2\n");
        Set<Integer> ids = new HashSet<>();
        for (CodeTemplate template : CodeTemplateManager.allTemplates) {
            assertTrue("id " + template.kind + " given twice", ids.add(template.kind));
        }

        // delete "First" from its card's menu
        CodeTemplateFragment page = openPage(false);
        RecyclerView list = page.codeTemplateList;
        // Row 2 is First, the first template after the two presets.
        list.getLayoutManager().findViewByPosition(2).performLongClick();
        UserSteps.idle();
        UserSteps.click(UserSteps.decor(ShadowDialog.getLatestDialog()), MenuLabels.deleteLabel);
        assertEquals(Arrays.asList("Hello World", "Read two numbers", "Second"), titles(CodeTemplateManager.getTemplates(PYTHON)));

        CodeTemplate third = CodeTemplateManager.lock.addTemplate(PYTHON, "Third", "c = 3\n");
        // Third reuses the id First freed, and its id differs from Second's.
        assertEquals(first.kind, third.kind);
        assertFalse(second.kind == third.kind);
        CodeTemplateManager.executor.submit(() -> { }).get();
        restart();
        List<CodeTemplate> templates = CodeTemplateManager.getTemplates(PYTHON);
        assertEquals(Arrays.asList("Hello World", "Read two numbers", "Second", "Third"), titles(templates));
        // Ids are kept in the user file: after the restart each template has the same id it had
        // before.
        assertEquals(second.kind, templates.get(2).kind);
        assertEquals(third.kind, templates.get(3).kind);
    }

    /** A new process: the manager's statics as on a cold start, loaded as the app's start task loads them. */
    static void restart() throws Exception {
        // Lets queued work, such as a pending save, finish before the statics are wiped.
        CodeTemplateManager.executor.submit(() -> { }).get();
        // Resets under the manager's lock object, which is also handed to the start-up task; each
        // per-language list is emptied but the map itself is kept.
        synchronized (CodeTemplateManager.lock) {
            CodeTemplateManager.initialized = false;
            CodeTemplateManager.allTemplates.clear();
            CodeTemplateManager.presetTemplates.clear();
            CodeTemplateManager.userTemplates.clear();
            CodeTemplateManager.defaultTemplates.clear();
            for (List<CodeTemplate> templates : CodeTemplateManager.templatesByLanguage.values()) {
                templates.clear();
            }
            // Ids start again from 0, with no freed ids.
            CodeTemplateManager.nextId = 0;
            CodeTemplateManager.freeIds.clear();
        }
        // Drops listeners left by earlier tests, such as the select-mode list.
        TemplateEventSource.DEFAULT.listeners.clear();
        Application app = RuntimeEnvironment.getApplication();
        // Runs the app's start-up task on the template executor and then waits for it, so the
        // templates are loaded when restart returns.
        CodeTemplateManager.executor.execute(new DispatchTask(3, CodeTemplateManager.lock, app));
        CodeTemplateManager.executor.submit(() -> { }).get();
    }

    /** Opens the template manager as the editor's menu does, and returns its page. */
    static CodeTemplateFragment openPage(boolean forSelect) {
        // A bare activity acts as the caller that starts the page.
        Activity editor = Robolectric.buildActivity(Activity.class).create().get();
        CodeTemplateActivity.Launcher.start(editor, forSelect, PYTHON);
        // The launcher's intent is recorded, not started, so the page is opened from it here.
        Intent intent = shadowOf(editor).getNextStartedActivity();
        CodeTemplateActivity activity = UserSteps.open(CodeTemplateActivity.class, intent);
        UserSteps.idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CodeTemplateFragment) {
                return (CodeTemplateFragment) fragment;
            }
        }
        // Fails the test when the page holds no template fragment.
        throw new AssertionError("no template page");
    }

    static String userFile() {
        // Where the manager keeps the user's templates, under the app's files directory.
        return BasicApplication.instance.getFilesDir().getAbsolutePath() + "/code_template/user_code_template";
    }

    /**
     * Keeps only CodeTemplate items, so rows of other kinds are skipped; the result lists the
     * titles in order.
     */
    static List<String> titles(List<?> items) {
        List<String> titles = new ArrayList<>();
        for (Object item : items) {
            if (item instanceof CodeTemplate) {
                titles.add(((CodeTemplate) item).title);
            }
        }
        return titles;
    }
}
