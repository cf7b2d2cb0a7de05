/*
 * Robolectric tests for the app's two foreground services, each built through a ServiceController
 * and checked by the notification it put in the foreground. The compiler-install test reads the
 * progress tip and its tap target, which is DeeplinkActivity. It then reports a Java install
 * result and checks that the service was stopped and that an auto-cancelling result notification
 * was posted last. The program-running test checks that the service asks to be restarted and that
 * its tip opens MainActivity. Both read notification text through the shared text helper.
 */
package com.prinovik.vide.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;

import com.prinovik.pycoding.R;
import com.prinovik.vide.framework.DeeplinkActivity;
import com.prinovik.vide.framework.home.MainActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import app.compile.Language;

/** The foreground services: a compiler install with its result, and a program that runs on. */
@RunWith(RobolectricTestRunner.class)
public class ForegroundServicesTest {

    @Test
    public void aCompilerInstallShowsItsProgressThenItsResult() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<CompilerDownloadingForegroundService> controller =
                Robolectric.buildService(CompilerDownloadingForegroundService.class).create();
        // create() alone has run, so this foreground notification was posted while the service was
        // being created, before any start command.
        Notification progress = shadowOf(controller.get()).getLastForegroundNotification();
        assertEquals(app.getString(R.string.installing_compiler_common_tips), text(progress));
        assertEquals(DeeplinkActivity.class.getName(),
                shadowOf(progress.contentIntent).getSavedIntent().getComponent().getClassName());
        // The start command is called directly with a null intent, flags 0 and start id 1;
        // START_NOT_STICKY means the system does not recreate the service after killing it.
        assertEquals(Service.START_NOT_STICKY, controller.get().onStartCommand(null, 0, 1));

        // A static call with no service instance; the next assertion shows that it stops the
        // service through the application.
        CompilerDownloadingForegroundService.NotificationHelper.showInstallResult(Language.LANGUAGE_JAVA);
        assertEquals(CompilerDownloadingForegroundService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // The result notification is the last one in the manager's list, whichever notifications
        // came before it.
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // posted on success and on failure alike
        assertEquals("Java compiler install finished", text(shown.get(shown.size() - 1)));
        assertTrue((shown.get(shown.size() - 1).flags & Notification.FLAG_AUTO_CANCEL) != 0);
    }

    @Test
    public void theProgramRunningServiceStaysInTheForegroundAndIsRestarted() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<PermanentForegroundService> controller = Robolectric.buildService(PermanentForegroundService.class).create();
        // START_STICKY, unlike the install service, lets the system restart the service after
        // killing it.
        assertEquals(Service.START_STICKY, controller.get().onStartCommand(null, 0, 1));
        Notification running = shadowOf(controller.get()).getLastForegroundNotification();
        // The tip string has a format slot that the app name fills.
        assertEquals(String.format(app.getString(R.string.program_running_tips), app.getString(R.string.app_name)), text(running));
        assertEquals(MainActivity.class.getName(), shadowOf(running.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    private static String text(Notification notification) {
        // String.valueOf turns a missing text into "null" instead of throwing, so a notification
        // without text fails the equality check rather than crashing.
        return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
    }
}
