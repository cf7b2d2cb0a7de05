/*
 * A ReportPlatform whose three methods do nothing; DataReporter registers its shared instance, so
 * reports routed there are dropped.
 */
package app.task;

import android.app.Application;

public final class NoOpReportPlatform implements ReportPlatform {

    public static final NoOpReportPlatform instance = new NoOpReportPlatform();

    @Override
    public void init(Application app, String str) {
    }

    @Override
    public void reportException(Throwable th) {
    }

    @Override
    public void logEvent(String s, String s1) {

    }
}
