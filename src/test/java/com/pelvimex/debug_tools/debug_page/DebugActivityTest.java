package com.pelvimex.debug_tools.debug_page;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.prinovik.vide.UserSteps;

import observer.Listener;
import observer.ObserverHub;

/** The debug page: each switch tells every listener of the shared hub its new state. */
@RunWith(RobolectricTestRunner.class)
public class DebugActivityTest {

    /** Frames come only as the test's clock moves: an endless animation would never let the looper idle. */
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    private final List<String> heard = new ArrayList<>();

    private final Listener listener = new Listener() {
        @Override
        public void onStateChanged(boolean visible) {
            heard.add("debug mode " + visible);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            heard.add("assets compiler " + visible);
        }
    };

    @After
    public void tearDown() {
        ObserverHub.SHARED.removeListener(listener);
    }

    @Test
    public void switchesAreBroadcastToTheHub() {
        ObserverHub.SHARED.addListener(listener);
        DebugActivity page = Robolectric.buildActivity(DebugActivity.class).setup().get();
        UserSteps.tap(page.debugModeSwitch);
        UserSteps.tap(page.useAssetsCompilerFileSwitch);
        UserSteps.tap(page.debugModeSwitch);
        // a change made by code, not by a finger, is no user's choice
        page.debugModeSwitch.setChecked(true);
        assertEquals(List.of("debug mode true", "assets compiler true", "debug mode false"), heard);
    }
}
