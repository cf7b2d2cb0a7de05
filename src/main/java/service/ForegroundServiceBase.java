package service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.config.Logger;

/**
 * Base of the app's long-running services. A subclass puts itself in the foreground with its own
 * notification; the base takes it out of the foreground when the service is destroyed, asks not
 * to be restarted after the system kills it, and binds to nothing unless the subclass returns a
 * binder.
 */
public abstract class ForegroundServiceBase extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        Logger.debug(getClass().getSimpleName(), "onBind() called with: intent = " + intent);
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.debug(getClass().getSimpleName(), "onStartCommand() called with: startId = " + startId);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        super.onDestroy();
    }
}
