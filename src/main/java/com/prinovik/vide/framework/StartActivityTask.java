/*
 * Packages a deferred activity launch as a Function0: the activity and the intent are stored at
 * construction, and nothing happens until invoke is called.
 */
package com.prinovik.vide.framework;

import android.content.Context;
import android.content.Intent;

import app.titlebar.BasicActivity;

import c9.m_2;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import app.iter.LambdaBase;

import app.loading2.LoadingCallback;
import app.loading2.LoadingUiType;

/**
 * Shows a dialog-style loading UI when the context supports it, then hands the intent to m_2.startActivity.
 */
public final class StartActivityTask extends LambdaBase implements Function0<Unit> {

    /**
     * This is the BasicActivity passed to the constructor. The loading dialog appears only if that
     * activity also implements LoadingCallback.
     */
    public final Context context;
    public final Intent intent;

    public StartActivityTask(BasicActivity basicActivity, Intent intent) {
        this.context = basicActivity;
        this.intent = intent;
    }

    @Override
    public final Unit invoke() {
        LoadingCallback loadingCallback;
        Context context = this.context;
        if (context instanceof LoadingCallback) {
            loadingCallback = (LoadingCallback)context;
        } else {
            loadingCallback = null;
        }
        if (loadingCallback != null) {
            loadingCallback.showLoadingUi(LoadingUiType.DIALOG_TYPE);
        }
        // The launch happens whether or not a loading UI was shown, and Unit.INSTANCE is returned
        // to satisfy Function0.
        m_2.startActivity(this.context, intent);
        return Unit.INSTANCE;
    }
}
