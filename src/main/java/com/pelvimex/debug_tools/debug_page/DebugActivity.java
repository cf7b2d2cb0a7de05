/*
 * Screen that loads a layout with two switches and passes each toggle on to the shared ObserverHub
 * as a call on its Listener callbacks. The debug mode switch triggers onStateChanged, and the
 * assets compiler file switch triggers onVisibilityChanged; each receives the new checked state.
 * Both switches are kept in public fields that stay null until onCreate has run.
 */
package com.pelvimex.debug_tools.debug_page;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import app.loading.LoadablePageBase;
import app.view.CheckChangeListener;

import kotlin.jvm.internal.Intrinsics;

import com.prinovik.pycoding.R;

import observer.Listener;
import observer.ObserverHub;

import util.ListenerList;

public final class DebugActivity extends LoadablePageBase {
    /**
     * Assigned in onCreate from the layout and null before that; its toggles lead to
     * onStateChanged calls.
     */
    public SwitchCompat debugModeSwitch;
    /**
     * Assigned in onCreate and null before that; its toggles lead to onVisibilityChanged calls
     * instead.
     */
    public SwitchCompat useAssetsCompilerFileSwitch;

    /**
     * Points at the layout that must contain both switch ids, or the lookups in onCreate fail.
     */
    @Override// app.loading.LoadablePageBase
    public final int getLayoutResId() {
        return R.layout.activity_debug;
    }

    @Override// app.loading.LoadablePageBase
    public final int getThemeResId() {
        return 0;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Runs before the lookups because findViewById finds nothing until a content view is set.
        super.onCreate(bundle);
        View findViewById = findViewById(R.id.debug_mode_switch);
        // Throws NullPointerException with this text if the layout has no view with this id, so
        // the cast below never sees null.
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.debug_mode_switch)");
        final SwitchCompat switchCompat = (SwitchCompat) findViewById;
        this.debugModeSwitch = switchCompat;
        // The listener forwards every checked-state change to the hub.
        switchCompat.setOnCheckedChangeListener(new CheckChangeListener(true) {
            @Override // app.view.CheckChangeListener
            public void onCheckChanged(CompoundButton buttonView, final boolean isChecked) {
                Intrinsics.checkNotNullParameter(buttonView, "buttonView");
                // Gives the hub an action, and each Listener it is applied to receives the state.
                ObserverHub.SHARED.dispatch(new ListenerList.ListenerAction<Listener>() {
                    @Override // util.ListenerList.ListenerAction
                    public void call(Listener callback) {
                        Intrinsics.checkNotNullParameter(callback, "callback");
                        // isChecked is captured from the enclosing callback, so every listener
                        // sees the value from this toggle.
                        callback.onStateChanged(isChecked);
                    }
                });
            }
        });
        View findViewById2 = findViewById(R.id.use_assets_compiler_file);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(R.id.use_assets_compiler_file)");
        SwitchCompat switchCompat2 = (SwitchCompat) findViewById2;
        this.useAssetsCompilerFileSwitch = switchCompat2;
        switchCompat2.setOnCheckedChangeListener(new CheckChangeListener(true) {
            @Override // app.view.CheckChangeListener
            public void onCheckChanged(CompoundButton buttonView, final boolean isChecked) {
                Intrinsics.checkNotNullParameter(buttonView, "buttonView");
                ObserverHub.SHARED.dispatch(new ListenerList.ListenerAction<Listener>() {
                    @Override // util.ListenerList.ListenerAction
                    public void call(Listener callback) {
                        Intrinsics.checkNotNullParameter(callback, "callback");
                        // Uses the same hub path as the first switch but a different Listener
                        // method.
                        callback.onVisibilityChanged(isChecked);
                    }
                });
            }
        });
        ObserverHub.SHARED.getClass();
        ObserverHub hub = ObserverHub.SHARED;
    }
}
