/*
 * Turns a data payload into an open-app notification. Fixed title and message text are used when
 * the payload lacks those keys.
 */
package com.lannebex.firebase.handler;

import android.content.Context;

import com.lannebex.firebase.FirebaseHandler;
import com.lannebex.utils.NotificationUtils;

import java.util.Map;

public class DefaultNotificationHandler implements FirebaseHandler {
    @Override
    public void handleFirebaseNotification(Context mContext, Map<String, String> data) {
        // "notification_id" must be present and numeric, or parseLong throws.
        long notificationId = Long.parseLong(data.get("notification_id"));
        NotificationUtils.sendOpenAppNotification(mContext,data.get("url"),data.containsKey("title")?data.get("title"):"VTRL ELD Notification",data.containsKey("message")?data.get("message"):"Please Open App to View Detailed Info.",notificationId);
    }
}
