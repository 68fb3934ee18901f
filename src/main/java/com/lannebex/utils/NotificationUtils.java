/*
 * Posts a notification whose tap starts MainActivity with the given url as its "url" extra. On
 * Android O and later it first creates the "default" channel, which notifications need there.
 */
package com.lannebex.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.lannebex.R;
import com.lannebex.activity.MainActivity;

public class NotificationUtils {
    private static final String CHANNEL_ID = "default";

    /**
     * Posts a notification whose tap opens the app at the given url.
     */
    public static void sendOpenAppNotification(Context context, String url, String title, String message, long notificationId) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Calling this again with the same id does not add a second channel.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("url", url);
        // NEW_TASK is required because the intent starts from a PendingIntent outside any
        // activity; CLEAR_TOP closes activities above an existing MainActivity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The id doubles as request code, so each id has its own PendingIntent and
        // FLAG_UPDATE_CURRENT swaps in the newest url. The int cast keeps only the low 32 bits:
        // 4294967303 becomes 7 and shares id 7.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // Posting again with the same id replaces the shown notification.
        notificationManager.notify((int) notificationId, builder.build());
    }
}
