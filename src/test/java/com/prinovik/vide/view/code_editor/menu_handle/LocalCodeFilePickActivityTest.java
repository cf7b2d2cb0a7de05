/*
 * Drives the code file picker in a Robolectric-run activity, using real files under the emulated
 * shared storage. Each test grants read permission, builds folders and opens the picker through
 * UserSteps. It then polls the list adapter until the listing arrives, since the listing fills in
 * asynchronously, and clicks rows by their text. The first test enters a folder, ticks files
 * against a limit of one and checks the paths returned on finish. The second checks that back
 * climbs folders until the start folder, where it cancels.
 */
package com.prinovik.vide.view.code_editor.menu_handle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.prinovik.pycoding.R;
import com.prinovik.vide.UserSteps;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The code file picker: browse the storage, tick code files up to the limit, give back their paths. */
@RunWith(RobolectricTestRunner.class)
public class LocalCodeFilePickActivityTest {

    /**
     * One application context is shared by both tests for files, permissions, strings and intents.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Frames are paused so an animation cannot keep the main looper busy while UserSteps waits
        // for it to go idle.
        UserSteps.pauseFrames();
    }

    @Test
    public void givesBackTheTickedCodeFiles() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File storage = storage();
        File code = new File(storage, "code");
        code.mkdirs();
        // All three files have the same content, two with code extensions and one text file, so
        // only the name decides which ones are accepted.
        for (String name : new String[] {"a.py", "b.c", "notes.txt"}) {
            Files.write(new File(code, name).toPath(), "x = 1\n".getBytes());
        }
        // A limit of one makes the tap on the second code file the one that overflows.
        Intent intent = new Intent(app, LocalCodeFilePickActivity.class).putExtra("max_select_file_count", 1);
        LocalCodeFilePickActivity page = UserSteps.open(LocalCodeFilePickActivity.class, intent);
        // The listing fills in later, so the test polls instead of reading the adapter at once.
        UserSteps.waitFor(() -> page.getFileListAdapter().size() > 0);
        assertEquals(storage, page.getCurrentDir());

        UserSteps.clickRow(page.fileListView, "code");
        // Exactly three rows means the folder shows just its three files and nothing else.
        UserSteps.waitFor(() -> page.getFileListAdapter().size() == 3);
        UserSteps.clickRow(page.fileListView, "notes.txt");
        assertTrue(ShadowToast.showedToast(app.getString(R.string.local_code_file_pick_not_code_file)));
        UserSteps.clickRow(page.fileListView, "a.py");
        UserSteps.clickRow(page.fileListView, "b.c");
        // The tips string is a format that takes the limit as its argument, here 1.
        assertTrue(ShadowToast.showedToast(String.format(app.getString(R.string.local_code_file_max_file_count_tips), 1)));
        // The refused tap leaves only a.py selected.
        assertEquals(1, page.getSelectedFiles().size());

        // The finish action is found by its label anywhere in the window, which also reaches a
        // toolbar menu item.
        UserSteps.click(page.getWindow().getDecorView(), app.getString(R.string.local_file_pick_finish_menu_text));
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // The result carries absolute paths as a string array under this key.
        assertArrayEquals(new String[] {new File(code, "a.py").getAbsolutePath()},
                shadowOf(page).getResultIntent().getStringArrayExtra("pick_code_file_path_array"));
    }

    /** The shared storage the picker starts in: above Android/data/<package>/files, as on a device. */
    private File storage() {
        // Four steps up: files to the package folder, then to data, then to Android, ending at the
        // storage root.
        return app.getExternalFilesDir(null).getParentFile().getParentFile().getParentFile().getParentFile();
    }

    @Test
    public void backFromTheStorageRootCancels() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The folder is left empty, so entering it gives a list of zero rows.
        new File(storage(), "code").mkdirs();
        LocalCodeFilePickActivity page = UserSteps.open(LocalCodeFilePickActivity.class);
        UserSteps.waitFor(() -> page.getFileListAdapter().size() > 0);
        UserSteps.clickRow(page.fileListView, "code");
        // Waiting for zero rows shows the picker has moved into the empty folder.
        UserSteps.waitFor(() -> page.getFileListAdapter().size() == 0);

        page.onBackPressed();
        // Back is checked through the state it reaches, because the listing reloads
        // asynchronously.
        UserSteps.waitFor(() -> storage().equals(page.getCurrentDir()) && page.getFileListAdapter().size() > 0);
        assertTrue(!page.isFinishing());
        page.onBackPressed();
        // At the start folder a second back ends the page with a cancel result.
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
    }
}
