/*
 * Checks the web page activity through its Launcher, which starts it from a plain Application
 * context with a URL and a title. Each test catches the intent the launcher fired and builds the
 * activity from it with Robolectric. It then inspects the WebView's shadow for the loaded URL and
 * the registered JavaScript bridge. The tests cover a bundled asset page that has the run bridge,
 * a remote page that lacks it, and a null URL that makes the page warn and close.
 */
package com.prinovik.vide.view.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.prinovik.pycoding.R;
import com.prinovik.vide.UserSteps;
import com.prinovik.vide.framework.SingleCodeEditorActivity;
import com.prinovik.vide.js_interface.RunCodeJsInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The in-app web page: opened by its launcher with a URL and a title; no URL, no page. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /** Frames come only as the test's clock moves: an endless animation would never let the looper idle. */
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void launcherOpensThePageWithItsTitleBeforeAnyConsent() {
        Application app = RuntimeEnvironment.getApplication();
        WebViewActivity.Launcher.start(app, "file:///android_asset/user_protocol.html", "User agreement");
        // Robolectric records started intents instead of launching them; the test pops that intent
        // and builds the activity from it.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());

        // the agreements are read before the consent is given: this page doesn't wait for it
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        UserSteps.idle();
        WebView webView = page.findViewById(R.id.webview);
        assertEquals("file:///android_asset/user_protocol.html", shadowOf(webView).getLastLoadedUrl());
        // JavaScript is enabled for the asset page.
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        // The title passed to the launcher appears in the title bar.
        assertTrue(UserSteps.find(page.getWindow().getDecorView(), "User agreement").isShown());
        assertFalse(page.isFinishing());

        // the page's run call opens its code in the editor
        ((RunCodeJsInterface) shadowOf(webView).getJavascriptInterface("RunCodeJsInterface")).runCode("4\nprint(1)");
        Intent run = shadowOf(app).getNextStartedActivity();
        assertEquals(SingleCodeEditorActivity.class.getName(), run.getComponent().getClassName());
        assertEquals("print(1)", run.getStringExtra("code_content"));

        // The title bar's quit view closes the page.
        page.getTitleBarHandler().quitView.performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void aPageFromElsewhereOpensWithoutTheRunBridge() {
        Application app = RuntimeEnvironment.getApplication();
        WebViewActivity.Launcher.start(app, "http://example.com/page.html", "Elsewhere");
        // There is no idle call here, because the checks read only what setup already loaded.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        WebView webView = page.findViewById(R.id.webview);
        assertEquals("http://example.com/page.html", shadowOf(webView).getLastLoadedUrl());
        // The http page is loaded, but no RunCodeJsInterface is registered on its WebView.
        assertNull(shadowOf(webView).getJavascriptInterface("RunCodeJsInterface"));
    }

    @Test
    public void withoutAUrlThePageTellsAndCloses() {
        Application app = RuntimeEnvironment.getApplication();
        // A null URL is passed together with a title.
        WebViewActivity.Launcher.start(app, null, "Nothing");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The page finishes during setup itself, and the toast tells the user why.
        assertTrue(page.isFinishing());
        assertTrue(ShadowToast.showedToast(app.getString(R.string.web_url_is_empty_tip)));
    }
}
