/*
 * Contract for a report backend: setup, exception reports and id/value events.
 */
package app.task;

import android.app.Application;

public interface ReportPlatform {

    void init(Application application, String sdkName);

    void reportException(Throwable th);

    void  logEvent(String id, String value);

}
