/*
 * Shows the splash layout only long enough to launch MainActivity, then finishes so that Back does
 * not return to it.
 */
package com.prinovik.vide;

import android.content.Intent;
import android.os.Bundle;

import com.prinovik.pycoding.R;
import com.prinovik.vide.framework.home.MainActivity;

import app.titlebar.BasicActivity;

public class SplashActivity extends BasicActivity {
    @Override
    public final int getMenuId() {
        return 1;
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_splash;
    }

    @Override
    public final void init3(Bundle bundle) {
        super.init3(bundle);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
