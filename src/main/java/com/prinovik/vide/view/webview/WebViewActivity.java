/*
 * Hosts a web page in a titled screen. The URL and title arrive as intent extras. The title bar
 * shows the title, or empty text, plus a quit control, and init3 validates the URL and loads it
 * into the layout's web view. Launcher is the entry point: it packs the three extras and starts
 * the activity. Any failure while loading logs the error, shows a toast and closes the screen.
 */
package com.prinovik.vide.view.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.config.Logger;

import app.titlebar.SimpleTitleActivity;
import com.eldatia.basic.view.BasicWebView;
import app.titlebar.TitleBarController;

import c9.m_2;
import kotlin.jvm.internal.Intrinsics;

import com.prinovik.pycoding.R;
import com.prinovik.vide.js_interface.RunCodeJsInterface;

import util.ToastUtils;

public final class WebViewActivity extends SimpleTitleActivity {
    public static final int DEFAULT_CODE = 0;

    @Override
    public final boolean isDeferInit() {
        // Reads the flag that Launcher always sets to true; intents without the flag yield false.
        return getIntent().getBooleanExtra("disable_user_protocol_intercept", false);
    }

    @Override
    public final int getContentLayoutRes() {
        return R.layout.activity_web_view;
    }

    @Override
    public final void setupTitleBar(TitleBarController titleBarController) {
        titleBarController.showQuitView();
        String pageTitle = getIntent().getStringExtra("web_view_page_title");
        titleBarController.setTitle(pageTitle != null ? pageTitle : "");
    }

    @Override
    public final void init3(Bundle savedInstanceState) {
        super.init3(savedInstanceState);
        String webUrl = getIntent().getStringExtra("web_view_http_url");
        try {
            // A null or empty URL is turned into an exception so it takes the same log, toast and
            // finish path as a load failure.
            if (webUrl == null || webUrl.length() == 0) throw new NullPointerException("web url is empty!");
            Uri.parse(webUrl);
            // a page runs code through it: RunCodeJsInterface.runCode("<language code>\n<source>");
            // only the app's own pages get it
            if (webUrl.startsWith("file:///android_asset/"))
                ((BasicWebView) findViewById(R.id.webview)).addJavascriptInterface(RunCodeJsInterface.INSTANCE, "RunCodeJsInterface");
            ((BasicWebView) findViewById(R.id.webview)).loadUrl(webUrl);
        } catch (Throwable tr) {
            // Catches Throwable, so any error from parsing, view lookup or loading ends the
            // activity instead of leaving it open.
            Logger.logError(tr);
            ToastUtils.showToastResId(R.string.web_url_is_empty_tip);
            WebViewActivity.this.finish();
        }
    }

    public static final class Launcher {
        public static void start(Context context, String webUrl, String pageTitle) {
            Intrinsics.checkNotNullParameter(context, "context");
            // Only pageTitle is null-checked here; a null webUrl passes through and is rejected
            // later in init3.
            Intrinsics.checkNotNullParameter(pageTitle, "pageTitle");
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("web_view_http_url", webUrl);
            intent.putExtra("web_view_page_title", pageTitle);
            intent.putExtra("disable_user_protocol_intercept", true);
            m_2.startActivity(context, intent);
        }
    }
}
