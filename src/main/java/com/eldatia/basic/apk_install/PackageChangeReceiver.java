/*
 * Reacts to package install and replace broadcasts by queuing work for that package. onReceive
 * filters on the action, reads the package name from the intent's data URI, asks PackageManager
 * for the installed version code and appends a PackageAddedTask to the static PackageTasks.tasks
 * list.
 */
package com.eldatia.basic.apk_install;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;



import install.PackageAddedTask;
import install.PackageTask;
import install.PackageTasks;

import java.util.LinkedList;

import app.iter.BooleanBox;

import app.config.Logger;

public final class PackageChangeReceiver extends BroadcastReceiver {

    @Override public final void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        Logger.d("PackageChangeReceiver", "onReceive() called with: context = " + context + ", intent = " + intent);
        String action = intent.getAction();
        // areEqual is null-safe, so an intent without an action is ignored, as is any other
        // action.
        if (Intrinsics.areEqual(action, "android.intent.action.PACKAGE_ADDED") || Intrinsics.areEqual(action, "android.intent.action.PACKAGE_REPLACED")) {
            Uri data1 = intent.getData();
            if (data1 != null) {
                LinkedList<PackageTask> linkedList = PackageTasks.tasks;
                String encodedSchemeSpecificPart = data1.getSchemeSpecificPart();
                // For a package: URI the scheme-specific part is the package name; a null part
                // becomes an empty string so the lookup below gets a non-null argument and a
                // failed lookup ends in the catch.
                if (encodedSchemeSpecificPart == null) {
                    encodedSchemeSpecificPart = "";
                }
                // Each queued task gets its own fresh BooleanBox.
                BooleanBox synchronizer = new BooleanBox();
                PackageInfo packageInfo;
                try {
                    // Flags 0 ask only for the basic PackageInfo. If the package is gone by now,
                    // getPackageInfo throws, the error is logged and no task is queued.
                    if ((packageInfo = context.getPackageManager().getPackageInfo(encodedSchemeSpecificPart, 0)) != null) {
                        int versionCode = packageInfo.versionCode;
                        linkedList.add(new PackageAddedTask(encodedSchemeSpecificPart, versionCode, synchronizer));
                    }
                } catch (Throwable e) {
                    Logger.e(e);
                }
            }
        }
    }

}
