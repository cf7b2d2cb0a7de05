/*
 * Checks the about page through a user's clicks: UserSteps.open starts it and clears the privacy
 * consent, and each click's result is then read from the shadow's queue of started intents. The
 * agreement rows must send a WebViewActivity intent with an asset URL and a title, and the asset
 * must hold the matching heading. The rating row must send a view intent for the store's details
 * page, which resolves only once a handler for it is registered.
 */
package com.prinovik.vide.about_us;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import com.prinovik.pycoding.R;
import com.prinovik.vide.UserSteps;
import com.prinovik.vide.view.webview.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The about page: the version, the agreements, the store's rating page; no update check in this build. */
@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    @Before
    public void setUp() {
        // Frames are paused so that the editor's endless indicator can't keep the looper busy;
        // UserSteps.idle then advances frames by hand.
        UserSteps.pauseFrames();
    }

    @Test
    public void showsTheVersionAndOpensTheAgreementsAndTheStore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AboutUsActivity page = UserSteps.open(AboutUsActivity.class);
        View root = page.getWindow().getDecorView();
        // find matches a TextView's whole text, so a change in how the version is worded fails
        // this line.
        assertNotNull(UserSteps.find(root, "Version 1.0"));
        // The update banner stays gone because this build makes no update check.
        assertEquals(View.GONE, page.newVersionLayout.getVisibility());

        page.userProtocolView.performClick();
        // getNextStartedActivity takes the oldest intent off the queue, so each click's intent
        // must be read before the next click.
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("file:///android_asset/user_protocol.html", web.getStringExtra("web_view_http_url"));
        assertEquals("PyCoding User Agreement", web.getStringExtra("web_view_page_title"));
        // The raw asset is read as the web page would load it; only an ASCII heading is searched
        // for, so the default charset is enough.
        assertTrue(new String(app.getAssets().open("user_protocol.html").readAllBytes()).contains("User Agreement"));
        UserSteps.idle();
        page.userPrivacyProtocolView.performClick();
        web = shadowOf(page).getNextStartedActivity();
        assertEquals("file:///android_asset/privacy_protocol.html", web.getStringExtra("web_view_http_url"));
        assertEquals("PyCoding Privacy Policy", web.getStringExtra("web_view_page_title"));
        assertTrue(new String(app.getAssets().open("privacy_protocol.html").readAllBytes()).contains("Privacy Policy"));

        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName()));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new android.content.pm.ActivityInfo();
        store.activityInfo.packageName = "store";
        store.activityInfo.name = "store.Details";
        // Without a ResolveInfo for an equal intent, no store resolves and the rating click starts
        // nothing, so the data here must match what the page builds.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, store);
        page.findViewById(R.id.ll_get_rate_to_market_layout).performClick();
        Intent rate = shadowOf(app).getNextStartedActivity();
        // Only the data and the action are compared, so any flags or extras the page adds don't
        // affect the test.
        assertEquals(market.getData(), rate.getData());
        assertTrue(rate.getAction().equals(Intent.ACTION_VIEW));
    }
}
