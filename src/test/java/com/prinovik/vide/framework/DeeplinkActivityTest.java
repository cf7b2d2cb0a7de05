/*
 * Checks the page that a notification opens: it finishes itself in both tests, and it starts
 * MainActivity only when no other page of the app is open. The second test opens MainActivity
 * first through UserSteps, so the deeplink finds a page already showing.
 */
package com.prinovik.vide.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.prinovik.vide.UserSteps;
import com.prinovik.vide.framework.home.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A notification's tap: the main screen opens unless the app already shows a page. */
@RunWith(RobolectricTestRunner.class)
public class DeeplinkActivityTest {

    @Before
    public void setUp() {
        UserSteps.pauseFrames();
    }

    @Test
    public void opensTheMainScreenWhenNoPageIsOpen() {
        DeeplinkActivity deeplink = Robolectric.buildActivity(DeeplinkActivity.class).setup().get();
        // It finishes already during setup and leaves the started intent behind.
        assertTrue(deeplink.isFinishing());
        Intent next = shadowOf(deeplink).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void onlyClosesItselfWhenTheAppIsOpen() {
        UserSteps.open(MainActivity.class);
        DeeplinkActivity deeplink = Robolectric.buildActivity(DeeplinkActivity.class).setup().get();
        assertTrue(deeplink.isFinishing());
        // No intent is started, so the main screen already open stays as it is.
        assertNull(shadowOf(deeplink).getNextStartedActivity());
    }
}
