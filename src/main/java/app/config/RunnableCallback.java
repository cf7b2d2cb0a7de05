/*
 * Adapts a BackgroundTask to a privacy agreement listener: onAgreed runs the task, and every other
 * callback keeps the adapter's behaviour.
 */
package app.config;

import app.garvira.BackgroundTask;

import privacy.PrivacyAgreementAdapter;

/**
 * 让 {@link BackgroundTask} 具有作为用户协议同意回调的能力
 */
public final class RunnableCallback extends PrivacyAgreementAdapter {
    public final Runnable runnable;

    public RunnableCallback(BackgroundTask backgroundTask) {
        super();
        this.runnable = backgroundTask;
    }

    @Override
    public final void onAgreed() {
        runnable.run();
    }
}
