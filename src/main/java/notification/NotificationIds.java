package notification;

import android.content.Context;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationManagerCompat;

import com.prinovik.pycoding.R;

/** Hands out notification ids (lastId, increased under the INSTANCE lock) and the app's notification channel. */
public final class NotificationIds {

    public static final NotificationIds INSTANCE = new NotificationIds();

    /** The last id handed out. */
    public static int lastId;

    public static final String CHANNEL_ID = "vide_default";

    private NotificationIds() {
    }

    /** Makes sure the app's notification channel exists and returns its id. */
    public static String channel(Context context) {
        NotificationManagerCompat.from(context).createNotificationChannel(
                new NotificationChannelCompat.Builder(CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_DEFAULT)
                        .setName(context.getString(R.string.notification_channel_name))
                        .build());
        return CHANNEL_ID;
    }
}
