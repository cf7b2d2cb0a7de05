/*
 * Starts the app as a user would and checks the main screen. The launcher intent builds
 * SplashActivity, agree clicks the consent dialog's agree button, and the splash finishes after
 * starting MainActivity. The tests then check the three bottom tabs and their fragments, a double
 * back press that first returns home and then finishes, the tab restored on the next start, and
 * the toast when joining the user group finds no activity. startMain builds MainActivity directly
 * and also passes the consent dialog. Frames are paused before each test.
 */
package com.prinovik.vide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.prinovik.pycoding.R;
import com.prinovik.vide.framework.home.MainActivity;
import com.prinovik.vide.view.code_editor.CodesEditor;

import app.editor2.CodeEditorFragment;
import app.editor2.HomePageFragment;
import app.editor2.UserProfileFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The start as a user makes it: launcher, privacy consent, the main screen and its tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        // the code editor's grammar indicator turns without end: frames run only as the clock goes on
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void launcherAsksConsentThenOpensMainWithItsTabs() {
        // The intent the launcher would send, resolved from the app's manifest.
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        agree();
        // After consent the splash finishes and has started MainActivity.
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // Built with the very intent the splash started.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        UserSteps.idle();
        TabLayout tabs = main.findViewById(R.id.main_navigation_bottom_tab);
        assertEquals(3, tabs.getTabCount());
        assertEquals(main.getString(R.string.home_tab_title), tabs.getTabAt(0).getText().toString());
        // Tab order: home, code editor, user profile.
        Class<?>[] pages = {HomePageFragment.class, CodeEditorFragment.class, UserProfileFragment.class};
        for (int i = 0; i < pages.length; i++) {
            tabs.getTabAt(i).select();
            UserSteps.idle();
            // After each selection the resumed fragment is the one for that tab, with its view
            // created.
            Fragment page = shown(main);
            assertSame(pages[i], page.getClass());
            assertNotNull(page.getView());
        }
        // The manager lists the fragments in tab order, so index 0 is home and 1 is the editor.
        HomePageFragment home = (HomePageFragment) main.getSupportFragmentManager().getFragments().get(0);
        assertTrue(home.tabLayout.getTabCount() > 0);
        assertTrue(((CodeEditorFragment) main.getSupportFragmentManager().getFragments().get(1)).codesEditor instanceof CodesEditor);
    }

    @Test
    public void backOnceShowsTheHintAndGoesHomeTwiceFinishes() {
        MainActivity main = startMain();
        TabLayout tabs = main.findViewById(R.id.main_navigation_bottom_tab);
        // Starts away from home, on the profile tab, so the first back press has somewhere to go.
        tabs.getTabAt(2).select();
        UserSteps.idle();

        pressBack(main);
        UserSteps.idle();
        assertEquals(main.getString(R.string.press_more_time_to_exit), ShadowToast.getTextOfLatestToast());
        // The first press shows the exit hint and returns to tab 0 without finishing.
        assertEquals(0, main.viewPager.getCurrentItem());
        assertFalse(main.isFinishing());

        // A second press with no clock advance in between finishes the activity.
        pressBack(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void lastOpenedTabComesBackOnTheNextStart() {
        MainActivity first = startMain();
        TabLayout tabs = first.findViewById(R.id.main_navigation_bottom_tab);
        tabs.getTabAt(2).select();
        UserSteps.idle();
        // Finishing the first instance lets the chosen tab be kept for the next start.
        first.finish();

        // Built without an intent, like a plain restart; it reopens on tab 2.
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        UserSteps.idle();
        assertEquals(2, second.viewPager.getCurrentItem());
    }

    @Test
    public void joiningTheUserGroupWithoutAChatAppSaysSo() {
        MainActivity main = startMain();
        ((TabLayout) main.findViewById(R.id.main_navigation_bottom_tab)).getTabAt(2).select();
        UserSteps.idle();
        // With activity checking on, starting an intent that no activity resolves throws, as on a
        // device with no app to handle it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        UserSteps.click(main.getWindow().getDecorView(), main.getString(R.string.user_profile_join_group_item));
        // That failure is reported with the group-join failure text.
        assertEquals(main.getString(R.string.join_qq_group_failed_tips), ShadowToast.getTextOfLatestToast());
    }

    /**
     * A down then an up event, the pair a real back key press sends.
     */
    private static void pressBack(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /**
     * A direct start of MainActivity also asks for consent, so agree runs here too.
     */
    private static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        agree();
        return main;
    }

    /** Clicks the agree button of the privacy consent dialog, as a user does after reading it. */
    private static void agree() {
        UserSteps.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Requires a consent dialog showing; there is no fallback when none appears.
        assertTrue(dialog.isShowing());
        View button = UserSteps.find(dialog.getWindow().getDecorView(), dialog.getContext().getString(R.string.privacy_agreement_agree));
        button.performClick();
        UserSteps.idle();
        // The click must close the dialog.
        assertFalse(dialog.isShowing());
    }

    /**
     * Returns the first resumed fragment, the one whose tab is selected, or null if none is
     * resumed.
     */
    private static Fragment shown(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isResumed()) {
                return fragment;
            }
        }
        return null;
    }
}
