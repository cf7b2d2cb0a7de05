/*
 * Keeps a foreground notification up while a compiler installs, then swaps it for a finish
 * notification. onCreate builds the progress text through NotificationHelper and promotes the
 * service to the foreground. showInstallResult stops the service and posts a new notification that
 * names the installed language, or a generic text when the language is null. Both paths take a
 * fresh id from the shared NotificationIds counter under its lock, so the result notification
 * never reuses the progress notification's id.
 */
package com.prinovik.vide.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;

import app.core2.AppContext;
import app.core2.BasicApplication;

import c9.m_2;

import com.prinovik.pycoding.R;
import com.prinovik.vide.framework.DeeplinkActivity;

import app.compile.Language;

import service.ForegroundServiceBase;

import notification.NotificationIds;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

public final class CompilerDownloadingForegroundService extends ForegroundServiceBase {
    public static final int DEFAULT_START_ID = 0;

    @Override
    public final void onCreate() {
        super.onCreate();

        Notification notification = NotificationHelper.buildNotification(this, m_2.getText(R.string.installing_compiler_common_tips));
        int notificationId;
        // The counter is shared with other services, so the increment and the read happen under
        // one lock. Two threads reading between each other's increments could get the same id, and
        // one notification would replace the other.
        synchronized (NotificationIds.INSTANCE) {
            NotificationIds.lastId++;
            notificationId = NotificationIds.lastId;
        }
        startForeground(notificationId, notification);
    }

    public static final class NotificationHelper {
        /**
         * Builds a notification on the NotificationIds channel that opens DeeplinkActivity when
         * tapped and is dismissed by that tap.
         */
        public static Notification buildNotification(Context context, String notificationText) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NotificationIds.channel(context));
            builder.setSmallIcon(AppContext.application.getApplicationInfo().icon);
            // Text longer than 5 * 1024 = 5120 chars is cut, so a 6000-char message shows only its
            // first 5120 chars.
            builder.setContentText(notificationText.length() > 5 * 1024 ? notificationText.subSequence(0, 5 * 1024) : notificationText);

            // Recent Android versions require a mutability flag on PendingIntents.
            // FLAG_UPDATE_CURRENT lets a later call with the same request code and intent refresh
            // the existing one instead of keeping stale extras.
            int intentFlag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
            PendingIntent contentIntent = PendingIntent.getActivity(
                    context,
                    DEFAULT_START_ID,
                    new Intent(context, DeeplinkActivity.class),
                    intentFlag
            );

            builder.setContentIntent(contentIntent);
            builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
            builder.setAutoCancel(true);
            Notification notification = builder.build();

            return notification;
        }

        /**
         * The service is stopped first, and the outcome is then posted as a separate notification
         * with its own id.
         */
        public static void showInstallResult(Language finishLanguage) {
            Context appContext = BasicApplication.instance;
            appContext.stopService(new Intent(appContext, CompilerDownloadingForegroundService.class));

            final String finishContentText;
            // A null language selects the generic finished text. Otherwise the language's
            // languageString is formatted into the per-language template.
            if (finishLanguage != null) {
                finishContentText = String.format(
                        m_2.getText(R.string.language_compiler_installed_finish_common_tips)
                        , finishLanguage.languageString
                );
            } else {
                finishContentText = m_2.getText(R.string.compiler_installed_finish_common_tips);
            }

            Notification installResultNotification = buildNotification(appContext, finishContentText);

            BasicApplication basicApplication = BasicApplication.instance;
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(basicApplication);
            int get;
            synchronized (NotificationIds.INSTANCE) {
                NotificationIds.lastId++;
                get = NotificationIds.lastId;
            }

            notificationManager.notify(get, installResultNotification);
        }
    }
}
