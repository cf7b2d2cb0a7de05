/*
 * Works as a no-argument callback that first shows a dialog-style loading UI on its activity, if
 * that activity implements LoadingCallback, and then runs the DataErrorTip action.
 */
package com.prinovik.vide.framework;

import android.content.Context;

import app.titlebar.BasicActivity;
import app.titlebar.DataErrorTip;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import app.iter.LambdaBase;

import app.loading2.LoadingCallback;
import app.loading2.LoadingUiType;

public final class DialogGuardedTask extends LambdaBase implements Function0<Unit> {

    public final Context context;

    public final Function0<Unit> action;

    public DialogGuardedTask(BasicActivity basicActivity) {
        this.context = basicActivity;
        // The action is always DataErrorTip.INSTANCE; the constructor takes no other action.
        this.action = DataErrorTip.INSTANCE;
    }

    @Override
    public final Unit invoke() {
        LoadingCallback loadingCallback;
        Context context = this.context;
        // An activity that does not implement LoadingCallback gets no loading UI, but the action
        // still runs.
        if (context instanceof LoadingCallback) {
            loadingCallback = (LoadingCallback)context;
        } else {
            loadingCallback = null;
        }
        if (loadingCallback != null) {
            loadingCallback.showLoadingUi(LoadingUiType.DIALOG_TYPE);
        }
        action.invoke();
        return Unit.INSTANCE;
    }
}
