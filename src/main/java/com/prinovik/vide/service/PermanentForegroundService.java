/*
 * Keeps the app running as a foreground service whose notification shows a running message with
 * the app's label, and tapping it opens MainActivity. onBind returns null, so the service can only
 * be started, not bound. onStartCommand returns START_STICKY so the system recreates the service
 * after killing it.
 */
package com.prinovik.vide.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import c9.m_2;

import com.prinovik.pycoding.R;
import com.prinovik.vide.framework.home.MainActivity;

import app.config.Logger;

import notification.NotificationIds;

import util.ClipboardUtil;

import androidx.core.app.NotificationCompat;

public final class PermanentForegroundService extends Service {
    @Override
    public final void onCreate() {
        Logger.log("PermanentForegroundService", "onCreate() called");
        super.onCreate();

        PendingIntent pendingIntent =
                PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NotificationIds.channel(this));
        builder.setSmallIcon(getApplication().getApplicationInfo().icon);
        String runningTips = m_2.getString(R.string.program_running_tips);
        // 延迟获取并缓存 PackageManager
        if (ClipboardUtil.packageManager == null) {
            // This is double-checked locking. The second null test inside the lock stops two
            // threads that both passed the first test from each assigning packageManager.
            synchronized (ClipboardUtil.class) {
                if (ClipboardUtil.packageManager == null) {
                    ClipboardUtil.packageManager = ClipboardUtil.appContext.getPackageManager();
                }
            }
        }
        // program_running_tips is a format template, and the app label from the package manager
        // fills its placeholder.
        String contentText = String.format(runningTips,
                ClipboardUtil.packageManager.getApplicationLabel(getApplicationInfo()).toString());
        // The text is capped at 5120 chars, the same limit as the compiler-install notification.
        builder.setContentText(contentText.length() > 5120 ? contentText.subSequence(0, 5120) : contentText);
        builder.setContentIntent(pendingIntent);
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        Notification notification = builder.build();

        int notificationId;
        // Ids come from the counter shared with the other services, and the lock keeps each one
        // distinct.
        synchronized (NotificationIds.INSTANCE) {
            NotificationIds.lastId++;
            notificationId = NotificationIds.lastId;
        }
        startForeground(notificationId, notification);
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        Logger.log("PermanentForegroundService", "onStartCommand() called with: intent = " + intent + ", flags = " + flags + ", startId = " + startId);
        super.onStartCommand(intent, flags, startId);
        // START_STICKY asks the system to restart the service after it is killed for memory; the
        // restart may pass a null intent to this method.
        return START_STICKY;
    }
}
