/*
 * Acts as an invisible trampoline. On creation it makes its window transparent and counts the
 * activities held by ActivityTracker. It closes at once when some other activity is already
 * tracked, which avoids a second launch of MainActivity. If the tracker is empty or holds only
 * this activity, it starts MainActivity and then finishes itself.
 */
package com.prinovik.vide.framework;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.prinovik.vide.framework.home.MainActivity;

import java.lang.ref.WeakReference;
import java.util.Iterator;

import app.editor2.TabInfo;

import app.core2.ActivityTracker;

public final class DeeplinkActivity extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // 变成透明
        Window window = getWindow();
        if (window != null) {
            // A transparent background keeps this short-lived screen from drawing anything of its
            // own while it decides what to do.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        int count = ActivityTracker.instance.activities.size();
        if (count > 0) {
            // 当堆栈中不止一个 Activity 实例时直接 finish，不重复启动 MainActivity
            if (count == 1) {
                // With exactly one tracked activity, scan for a reference that points at this
                // instance; null or cleared references never match. If this is the only tracked
                // activity, the flag becomes true and the launch below goes ahead.
                Iterator iterator = ActivityTracker.instance.activities.iterator();
                boolean startFromDeeplink = false;
                while (iterator.hasNext()) {
                    WeakReference<?> reference = (WeakReference<?>) iterator.next();
                    if (reference != null && reference.get() == this) {
                        startFromDeeplink = true;
                        break;
                    }
                }
                // The single tracked activity is some other screen, so the app is already running
                // and this activity only closes.
                if (!startFromDeeplink) {
                    finish();
                    return;
                }
            } else {
                finish();
                return;
            }
        }

        // 读取 MainActivity 的静态字段，结果未使用
        TabInfo[] tabs = MainActivity.TABS;
        // Reached only when the tracker is empty or holds just this activity; finish() after
        // startActivity removes the trampoline from the back stack.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
