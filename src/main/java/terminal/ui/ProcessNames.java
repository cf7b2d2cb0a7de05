package terminal.ui;

import android.content.Context;

import c9.m_2;

import app.core2.BasicApplication;

public final class ProcessNames {

    public static final String programRunProcess;

    static {
        // Runs at class load, so BasicApplication.basicApplication must already be set. Only the
        // ":program_run" name is kept in a field.
        Context application = BasicApplication.instance;
        m_2.w("getBasicApplication()", application);
        String packageName = application.getPackageName();
        String webServerProcess = m_2.I0(packageName, ":web");
        String languageServerProcess = m_2.I0(packageName, ":jlsp");
        programRunProcess = m_2.I0(packageName, ":program_run");
    }

}
