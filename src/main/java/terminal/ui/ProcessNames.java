/*
 * Builds the program-run process name once at class load by appending ":program_run" to the
 * application package name. Loading the class before BasicApplication.instance is set makes the
 * null check throw.
 */
package terminal.ui;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import app.core2.BasicApplication;

public final class ProcessNames {

    public static final String programRunProcess;

    static {
        Context application = BasicApplication.instance;
        Intrinsics.checkNotNullExpressionValue(application, "getBasicApplication()");
        String packageName = application.getPackageName();
        String webServerProcess = Intrinsics.stringPlus(packageName, ":web");
        String languageServerProcess = Intrinsics.stringPlus(packageName, ":jlsp");
        programRunProcess = Intrinsics.stringPlus(packageName, ":program_run");
    }

}
