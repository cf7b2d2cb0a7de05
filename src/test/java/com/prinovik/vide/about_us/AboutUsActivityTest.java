package com.prinovik.vide.about_us;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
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
        UserSteps.pauseFrames();
    }

    @Test
    public void showsTheVersionAndOpensTheAgreementsAndTheStore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AboutUsActivity page = UserSteps.open(AboutUsActivity.class);
        View root = page.getWindow().getDecorView();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        assertNotNull(UserSteps.find(root, String.format(app.getString(R.string.about_us_current_version_format), info.versionName)));
        assertEquals(View.GONE, page.newVersionLayout.getVisibility());

        page.userProtocolView.performClick();
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("file:///android_asset/user_protocol.html", web.getStringExtra("web_view_http_url"));
        assertEquals(app.getString(R.string.app_name) + app.getString(R.string.user_protocol_title),
                web.getStringExtra("web_view_page_title"));
        UserSteps.idle();
        page.userPrivacyProtocolView.performClick();
        assertEquals("file:///android_asset/privacy_protocol.html",
                shadowOf(page).getNextStartedActivity().getStringExtra("web_view_http_url"));

        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName()));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new android.content.pm.ActivityInfo();
        store.activityInfo.packageName = "store";
        store.activityInfo.name = "store.Details";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, store);
        page.findViewById(R.id.ll_get_rate_to_market_layout).performClick();
        Intent rate = shadowOf(app).getNextStartedActivity();
        assertEquals(market.getData(), rate.getData());
        assertTrue(rate.getAction().equals(Intent.ACTION_VIEW));
    }
}
