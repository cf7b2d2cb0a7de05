/*
 * Shows the web page named by the "url" extra in a BasicWebView, under a title bar with back and
 * menu icons. The back key first steps back through the page history. Closing the screen releases
 * the view's resources.
 */
package com.eldatia.basic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebViewClient;

import com.prinovik.pycoding.R;
import com.eldatia.basic.view.BackgroundDrawableView;
import com.eldatia.basic.view.BasicWebView;

import app.loading.LoadablePageBase;

import app.view.BasicClickListener;

import app.config.Logger;

/**
 * 该Activity用于展示网页
 */
public class WebViewActivity extends LoadablePageBase implements View.OnClickListener {
    public BasicWebView webView;

    @Override
    public final View createCustomLeftBarButton() {
        return new BackgroundDrawableView(this, null);
    }

    @Override
    public final View createCustomRightBarButton() {
        return new BackgroundDrawableView(this, null);
    }

    @Override
    public final int getTitleBarMode() {
        return 3;
    }

    @Override
    public final void hideAllLoading() {
        super.hideAllLoading();
    }

    /**
     * Runs after super.onCreate, so the layout and title bar exist; it styles the bar views first
     * and then attaches their click listeners.
     */
    public final void init() {
        webView = findViewById(R.id.webview);

        if (titleBar != null) {
            View leftView = titleBar.leftView;
            if (leftView == null) {
                Logger.w("CustomTitleBar", "leftView is null!");
            } else {
                leftView.setBackgroundResource(R.drawable.icon_back_black);
            }
        }

        if (titleBar != null) {
            View leftView = titleBar.leftView;
            if (leftView != null)
                leftView.setOnClickListener(new BasicClickListener(this, 500));
        }

        if (titleBar != null) {
            View rightView = titleBar.rightView;
            if (rightView == null) {
                Logger.w("CustomTitleBar", "rightView is null!");
            } else {
                rightView.setBackgroundResource(R.drawable.icon_menu);
            }
        }

        if (titleBar != null) {
            View rightView = titleBar.rightView;
            if (rightView != null)
                rightView.setOnClickListener(new BasicClickListener(this, 500));
        }

        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        // With a missing or empty URL nothing is loaded and no client is set.
        if(!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);

            // Setting a WebViewClient makes links open inside this view instead of being handed to
            // another app.
            webView.setWebViewClient(new WebViewClient() {
            });
        }
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_webview;
    }

    @Override
    public final void onBackPressed() {
        // Back moves through pages inside the view; only at the first page does it close the
        // activity.
        if(webView.canGoBack()) {
            webView.goBack();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
    }

    @Override
    public void onClick(View v) {
        if (v == titleBar.getLeftView()) {
            finish();
        } else if (v == titleBar.getRightView()) {

        }
    }

    @Override
    public final void onDestroy() {
        // The view's resources are released before the base teardown.
        if(webView != null){
            webView.releaseResources();
        }

        super.onDestroy();
    }
}
