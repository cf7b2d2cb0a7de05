/*
 * WebView preset with JavaScript, DOM storage and pinch zoom, and with back-key handling tied to
 * its history. The constructor applies the settings and installs a BasicWebViewClient. loadUrl
 * hides the view for URLs with fragments. canGoBack allows back only above historyBaseIndex, and
 * dispatchKeyEvent combines that with needAutoGoBack and backKeyEventListener to go back, hand the
 * key to the listener or fall back to default handling.
 */
package com.eldatia.basic.view;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.Field;
import java.util.Map;



import com.eldatia.basic.view.BackKeyEventListener;

import app.config.Logger;

import app.view.BasicWebViewClient;

public class BasicWebView extends WebView {

    /**
     * Volatile so a value written from another thread is seen by the UI thread that dispatches
     * keys.
     */
    public volatile boolean needAutoGoBack = false;

    public volatile PageLoadFinishListener pageLoadFinishListener;

    public volatile BackKeyEventListener backKeyEventListener;

    /**
     * Back navigation is offered only above this history index; this class never assigns it, so it
     * is 0 by default.
     */
    public int historyBaseIndex;

    public BasicWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        // defStyleAttr is used here as a flag set, not a style: bit 2 drops the attributes. The
        // two-argument constructor passes 4, which keeps them. The default style actually used is
        // webViewStyle.
        super(context, ((defStyleAttr & 2) != 0 ? (AttributeSet) null : attrs), android.R.attr.webViewStyle, 0);
        Intrinsics.checkNotNull(context);
        // This is a static switch, so in a debuggable build it turns on remote debugging for
        // every WebView in the process.
        if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        WebSettings settings = getSettings();
        Intrinsics.checkNotNullExpressionValue(settings, "settings");
        settings.setJavaScriptEnabled(true);
        // File URLs may be loaded, but scripts in them can reach neither other file URLs nor other
        // origins.
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        this.setWebViewClient(new BasicWebViewClient(this));
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override public final void loadUrl(String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        Logger.d("BasicWebView", "loadUrl() called with: url = [" + url + ']');
        // Any URL containing '#', e.g. "page.html#intro", hides the view before loading; this
        // class does not restore visibility.
        if (url.contains("#")) {
            setVisibility(View.INVISIBLE);
        }
        super.loadUrl(url);
    }

    @Override public final void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(additionalHttpHeaders, "additionalHttpHeaders");
        Logger.d("BasicWebView", "loadUrl() called with: url = [" + url + "], " +
                "additionalHttpHeaders = [" + additionalHttpHeaders + ']');
        if (url.contains("#")) {
            setVisibility(View.INVISIBLE);
        }
        super.loadUrl(url, additionalHttpHeaders);
    }

    public BasicWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 4);
    }

    /**
     * Clears the static sConfigCallback of android.webkit.BrowserFrame through reflection. If the
     * class or field does not exist, the Throwable is swallowed and cleanup goes on.
     */
    public final void releaseResources() {
        try {
            Class<?> frameClass = Class.forName("android.webkit.BrowserFrame");
            Field sConfigCallback = frameClass.getDeclaredField("sConfigCallback");
            sConfigCallback.setAccessible(true);
            sConfigCallback.set(null, null);
        } catch (Throwable ignored) {
        }
        // destroy comes last because a WebView must not be used after it; do not touch the
        // instance after this method returns.
        clearHistory();
        removeAllViews();
        destroy();
    }

    public final PageLoadFinishListener getPageLoadFinishListener() {
        return this.pageLoadFinishListener;
    }

    public final void setPageLoadFinishListener(PageLoadFinishListener pageLoadFinishListener) {
        this.pageLoadFinishListener = pageLoadFinishListener;
    }

    public final BackKeyEventListener getBackKeyEventListener() {
        return this.backKeyEventListener;
    }

    public final void setBackKeyEventListener(BackKeyEventListener backKeyEventListener) {
        this.backKeyEventListener = backKeyEventListener;
    }

    public final boolean getNeedAutoGoBack() {
        return this.needAutoGoBack;
    }

    public final void setNeedAutoGoBack(boolean needAutoGoBack) {
        this.needAutoGoBack = needAutoGoBack;
    }

    @Override public final boolean canGoBack() {
        // Example: with base 1 and current index 1 this gives false even when super.canGoBack is
        // true; current index 2 gives true.
        return super.canGoBack() && this.historyBaseIndex < this.copyBackForwardList().getCurrentIndex();
    }

    @Override public final boolean dispatchKeyEvent(KeyEvent event) {
        // A null event yields a null action, and the method returns false without dispatching.
        Integer action = (event == null ? null : event.getAction());
        if (action != null) {
            int ev = action.intValue();
            // Key code 4 is KEYCODE_BACK. If auto back is off or there is nowhere to go back to, a
            // registered listener receives the event and false is returned; with no listener the
            // key goes to super.
            if (event.getKeyCode() == 4) {
                boolean isIgnored = !this.canGoBack();
                if (!this.needAutoGoBack || isIgnored) {
                    BackKeyEventListener backKeyListener = this.backKeyEventListener;
                    if (backKeyListener != null) {
                        backKeyListener.onKeyEvent(event);
                        return false;
                    }
                } else {
                    // Both DOWN and UP are consumed, but navigation happens once, on UP.
                    if (ev == KeyEvent.ACTION_UP) {
                        this.goBack();
                    }
                    return true;
                }
            }
            return super.dispatchKeyEvent(event);
        } else {
            return false;
        }
    }


    /**
     * These overrides only delegate; they make the methods final for subclasses.
     */
    @Override public final boolean canScrollHorizontally(int direction) {
        return super.canScrollHorizontally(direction);
    }

    @Override public final boolean canScrollVertically(int direction) {
        return super.canScrollVertically(direction);
    }

    @Override public final void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public interface PageLoadFinishListener {
        void onPageFinished(WebView view, String url, int key);
    }
}
