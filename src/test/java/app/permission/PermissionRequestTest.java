/*
 * Tests the read-storage request of LocalCodeFilePickActivity under Robolectric. Opening the page
 * asks for READ_EXTERNAL_STORAGE, and each test feeds an answer back through
 * onRequestPermissionsResult, using the request code the shadow recorded. A grant lets the page
 * set its current directory and stay open. A refusal shows the no-permission toast and finishes
 * the page.
 */
package app.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;

import com.prinovik.pycoding.R;
import com.prinovik.vide.UserSteps;
import com.prinovik.vide.view.code_editor.menu_handle.LocalCodeFilePickActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The runtime permission chain as the code file picker uses it: the system is asked, and the page
 * hears the user's answer once the chain's steps have run.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionRequestTest {

    private static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        UserSteps.pauseFrames();
    }

    @Test
    public void aGrantedPermissionLetsThePageGoOn() {
        LocalCodeFilePickActivity page = UserSteps.open(LocalCodeFilePickActivity.class);
        // The shadow records the page's last request, so its code and permissions can be passed
        // straight back to the page.
        ShadowActivity.PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
        assertArrayEquals(new String[] {READ}, asked.requestedPermissions);
        // No directory is set while the answer is pending.
        assertEquals(null, page.getCurrentDir());

        // The shadow application is granted READ too, so the permission state matches the granted
        // result handed to the page.
        shadowOf(app).grantPermissions(READ);
        page.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        // The directory follows the grant only once pending steps run, so the test waits for it
        // rather than asserting at once.
        UserSteps.waitFor(() -> page.getCurrentDir() != null);
        assertFalse(page.isFinishing());
    }

    @Test
    public void aRefusedPermissionClosesThePage() {
        LocalCodeFilePickActivity page = UserSteps.open(LocalCodeFilePickActivity.class);
        ShadowActivity.PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
        // Nothing is granted on the shadow here; the denied result alone is what the page acts on.
        page.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        // Running pending work lets the page show its toast and start finishing before the checks.
        UserSteps.idle();
        assertTrue(ShadowToast.showedToast(app.getString(R.string.local_code_file_pick_no_permission_tips)));
        assertTrue(page.isFinishing());
    }
}
