/*
 * Drives application startup in two phases. When the base context is attached, the subclass's
 * setupHooks runs first, both debug flags are switched off, four launch tasks are registered with
 * LaunchScheduler and the ATTACH_BASE_CONTEXT stage is run. onAppCreated then runs the stage
 * before the root test and stops unless RootTest passes. Otherwise it runs the stage after the
 * test and passes a BackgroundTask to runIfPrivacyAgreed. A failure anywhere in onAppCreated is
 * logged, shown as a toast and reported, and the process is then killed.
 */
package app.core;

import app.garvira.BackgroundTask;
import app.config.ApkInfo;
import app.config.AppConfigs;
import app.config.Logger;
import app.launch.LaunchScheduler;
import app.launch.LaunchStage;
import app.launch.ProcessType;
import app.startup.AfterAgreePrivacyTask;
import app.startup.AllProcessTask;
import app.startup.MainProcessTask;
import app.startup.NecessaryLaunchTask;
import app.task.DataReporter;

import app.core2.BasicApplication;

import c9.m_2;

import com.prinovik.pycoding.R;

import observer.AppConfig;

import security.RootTest;

import util.ThreadUtils;
import util.ToastUtils;

import java.util.Map;

public abstract class BaseActivity extends BasicApplication {

    public static final int ZERO_ID = 0;

    @Override
    public final String getAppName() {
        // Passes the application's label resource id to m_2.getString and returns what it gives
        // back.
        return m_2.getString(getApplicationInfo().labelRes);
    }

    @Override
    public final void onBaseContextAttached() {
        // setupHooks is called before anything else in startup, with this instance as its
        // argument.
        setupHooks(this);

        ApkInfo apkInfo = AppConfigs.apkInfo;
        apkInfo.refresh();
        Logger.debug = false;
        apkInfo.refresh();

        AppConfig.debug = false;

        // All four tasks are registered before the first runWorkTimeTasks2 call, which names the
        // stage to run.
        LaunchScheduler.register(new NecessaryLaunchTask());
        LaunchScheduler.register(new AllProcessTask());
        LaunchScheduler.register(new MainProcessTask());
        LaunchScheduler.register(new AfterAgreePrivacyTask());

        LaunchScheduler.runWorkTimeTasks2(this, LaunchStage.ATTACH_BASE_CONTEXT);
    }

    public abstract void setupHooks(BaseActivity base);

    @Override
    public final void onAppCreated() {
        try {
            Map<ProcessType, String> processNames = LaunchScheduler.processNames;
            LaunchScheduler.runWorkTimeTasks2(this,
                    LaunchStage.ON_CREATE_BEFORE_ROOT_TEST);

            // the remaining startup only runs when the root test passes
            if (!RootTest.passed()) {
                return;
            }
            LaunchScheduler.runWorkTimeTasks2(this,
                    LaunchStage.ON_CREATE_AFTER_ROOT_TEST);

            // The BackgroundTask is built from 2 and this application and handed to
            // runIfPrivacyAgreed as the last startup step.
            AppConfigs.privacyHandler.runIfPrivacyAgreed(new BackgroundTask(
                    2, this));
        } catch (Throwable throwable) {
            Logger.error(throwable);
            ToastUtils.showToastResId(R.string.process_init_error);
            DataReporter.reportException(throwable);
            // kill the process shortly after a failed initialisation
            ThreadUtils.postDelayed(new ProcessKiller(0), 2000);
        }
    }
}
