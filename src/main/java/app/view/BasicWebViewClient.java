/*
 * Tracks the error from the current page load and reports it once the page finishes.
 * onReceivedError stores the error code. If the failing URL holds a '#' or '%23', it stores the
 * sentinel -10000001 instead and posts a DispatchRunnable carrying the decoded URL to the view.
 * onPageFinished shows the view unless that sentinel is set, passes the code to the page-load
 * listener, then clears it. Every navigation request is routed through BasicWebView.loadUrl.
 */
package app.view;

import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eldatia.basic.view.BasicWebView;

import kotlin.jvm.internal.Intrinsics;
import app.config.Logger;


import app.garvira.DispatchRunnable;

public final class BasicWebViewClient extends WebViewClient {
    public static final int NO_ERROR;
    public final BasicWebView webView;
    /**
     * Holds the code from the current load only, because onPageFinished resets it to NO_ERROR
     * after reporting it.
     */
    public int errorCode = NO_ERROR;

    static {
        NO_ERROR = 0;
    }

    public BasicWebViewClient(final BasicWebView webView) {
        super();
        this.webView = webView;
    }

    @Override
    public final void onPageFinished(final WebView view, final String url) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter((Object)url, "url");
        final int errorCode = this.errorCode;
        Logger.logDebug("BasicWebView", "onPageFinished() called with: view = " + view + ", url = " + url + ", currentErrorCode = " + errorCode);
        // The sentinel means the failure was for a URL with a fragment, so the view keeps its
        // current visibility rather than being shown.
        if (errorCode != -10000001) {
            this.webView.setVisibility(View.VISIBLE);
        }
        final BasicWebView.PageLoadFinishListener pageLoadFinishListener = this.webView.getPageLoadFinishListener();
        if (pageLoadFinishListener != null) {
            pageLoadFinishListener.onPageFinished(view, url, errorCode);
        }
        // The reset comes after the listener call, so the listener sees the code for this load and
        // the next load starts clean.
        this.errorCode = BasicWebViewClient.NO_ERROR;
    }

    @Override
    public final void onReceivedError(final WebView webView, final int n, final String s, final String s2) {
        Intrinsics.checkNotNullParameter((Object)s2, "failingUrl");
        Logger.logDebug("BasicWebView", "onReceivedError() called with: view = " + webView + ", errorCode = " + n + ", description = " + s + ", failingUrl = " + s2);
        // For example, a failing URL "page%23top" is handed on as "page#top".
        if (s2.contains("#") || s2.contains("%23")) {
            this.errorCode = -10000001;
            final String replace = s2.replace("%23", "#");
            final View view = this.webView;
            view.post(new DispatchRunnable(15, view, replace));
            return;
        }
        this.errorCode = n;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest webResourceRequest) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(webResourceRequest, "request");
        final BasicWebView webView = this.webView;
        final String string = webResourceRequest.getUrl().toString();
        Intrinsics.checkNotNullExpressionValue(string, "request.url.toString()");
        // Returning true after this call stops the WebView from loading the request itself, so the
        // URL is loaded only through BasicWebView.loadUrl.
        webView.loadUrl(string);
        return true;
    }
}
