/*
 * Checks the file explorer activity against a small real folder tree in the app's private files
 * directory. The tree is opened with a start folder and a 100-byte size limit passed in the
 * intent. The tests click list rows by their text and compare the list's current folder with the
 * path shown in the path bar, so both must move together. One test gets a chosen file back as a
 * parcelable FileItem. The other checks the size refusal and both ways of going up a folder.
 */
package com.prinovik.vide.view.file_explorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import files.item.FileItem;

/** The file explorer: browse folders and give back one file no larger than the limit. */
@RunWith(RobolectricTestRunner.class)
public class FileExplorerActivityTest {

    /** Frames come only as the test's clock moves: an endless animation would never let the looper idle. */
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void givesBackTheFileChosenInASubfolder() throws Exception {
        File home = folder();
        FileExplorerActivity page = open(home);
        // The path bar starts at the folder passed as init_show_dir.
        assertEquals(home.getAbsolutePath(), page.dirPathShowView.getCurrentDirPath());

        UserSteps.clickRow(page.fileListView, "src");
        assertEquals(new File(home, "src"), page.fileListView.currentDir);
        assertEquals(new File(home, "src").getAbsolutePath(), page.dirPathShowView.getCurrentDirPath());

        UserSteps.clickRow(page.fileListView, "main.py");
        // Tapping a file within the limit ends the page at once, with no separate confirm step.
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        FileItem chosen = shadowOf(page).getResultIntent().getParcelableExtra("selected_file_info");
        // The chosen path is absolute, built from the home folder plus the relative path.
        assertEquals(new File(home, "src/main.py").getAbsolutePath(), chosen.path);
    }

    @Test
    public void refusesAFileOverTheLimitAndBackGoesUpAFolder() throws Exception {
        File home = folder();
        FileExplorerActivity page = open(home);
        // big.bin holds 101 bytes, one over the 100-byte limit set in open().
        UserSteps.clickRow(page.fileListView, "big.bin");
        assertFalse(page.isFinishing());
        assertTrue(ShadowToast.showedToast(app.getString(R.string.open_file_too_large_tips)));

        UserSteps.clickRow(page.fileListView, "src");
        // Back leaves src; the idle call lets any posted list reload run before the checks.
        page.onBackPressed();
        UserSteps.idle();
        assertEquals(home, page.fileListView.currentDir);
        assertEquals(home.getAbsolutePath(), page.dirPathShowView.getCurrentDirPath());
        // the ".." row goes up too
        UserSteps.clickRow(page.fileListView, "..");
        // Going up does not stop at the start folder: ".." from home reaches its parent and the
        // page stays open.
        assertEquals(home.getParentFile(), page.fileListView.currentDir);
        assertFalse(page.isFinishing());
    }

    private FileExplorerActivity open(File dir) {
        // The limit is a long extra; the 9-byte main.py passes it and the 101-byte big.bin does
        // not.
        Intent intent = new Intent(app, FileExplorerActivity.class)
                .putExtra("init_show_dir", dir.getAbsolutePath())
                .putExtra("max_open_file_size", 100L);
        // setup() takes the activity through create, start and resume, and the idle call then
        // drains work queued on the main looper.
        FileExplorerActivity page = Robolectric.buildActivity(FileExplorerActivity.class, intent).setup().get();
        UserSteps.idle();
        return page;
    }

    /** A folder with a subfolder holding a small file, and a file over the 100-byte limit. */
    private File folder() throws Exception {
        File home = new File(app.getFilesDir(), "home");
        // mkdirs creates home along with src; on a second run the folders are reused and the
        // writes overwrite the files.
        new File(home, "src").mkdirs();
        Files.write(new File(home, "src/main.py").toPath(), "print(1)\n".getBytes());
        Files.write(new File(home, "big.bin").toPath(), new byte[101]);
        return home;
    }
}
