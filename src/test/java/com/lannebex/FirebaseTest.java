/*
 * Robolectric tests drive the app's two Firebase services by calling their callbacks directly. One
 * checks that a token refresh stores FirebaseInstanceId's token in SessionManager. The rest feed
 * data maps through receive() and inspect the posted notifications. A "DefaultNotification" action
 * with an id posts under that id with the given or fallback texts. Its tap intent, started as
 * MainActivity, loads the url. An unknown action, or a missing action or id, posts nothing.
 */
package com.lannebex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.lannebex.activity.MainActivity;
import com.lannebex.firebase.FoodklubFirebaseInstanceIDService;
import com.lannebex.firebase.FoodklubFirebaseMessagingService;
import com.lannebex.session.SessionManager;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class FirebaseTest {

    @Test
    public void tokenRefreshStoresTokenInSession() {
        // Clearing first means the assertion only passes if onTokenRefresh itself stored the
        // token.
        SessionManager.setGCMRegistrationToken(null);
        Robolectric.buildService(FoodklubFirebaseInstanceIDService.class).create().get().onTokenRefresh();
        assertEquals(FirebaseInstanceId.getInstance().getToken(), SessionManager.getGCMRegistrationToken());
    }

    private ShadowNotificationManager receive(String... keysAndValues) {
        HashMap<String, String> data = new HashMap<>();
        // Arguments are read as key and value pairs; an odd count throws on the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        FoodklubFirebaseMessagingService service = Robolectric.buildService(FoodklubFirebaseMessagingService.class).create().get();
        // Sender and body are fixed, so only the data map steers the service.
        service.onMessageReceived(new RemoteMessage("sender", data, "body"));
        return shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void pushMessageShowsNotificationWhoseTapOpensItsUrl() {
        // The id travels as the string "7" and the notification is found under the number 7.
        Notification notification = receive("action", "DefaultNotification", "notification_id", "7",
                "title", "Order ready", "message", "Pick it up", "url", "http://127.0.0.1:18080/orders/7").getNotification(7);
        assertEquals("Order ready", shadowOf(notification).getContentTitle());
        assertEquals("Pick it up", shadowOf(notification).getContentText());

        // getSavedIntent gives the intent inside the PendingIntent, so the tap is replayed all the
        // way to the WebView.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, tap).setup();
        WebView webView = controller.get().findViewById(R.id.web_view);
        assertEquals("http://127.0.0.1:18080/orders/7", shadowOf(webView).getLastLoadedUrl());
        // Destroying unregisters the activity from the process-wide EventBus default.
        controller.destroy();
    }

    @Test
    public void missingTitleAndMessageFallBackToFixedTexts() {
        Notification notification = receive("action", "DefaultNotification", "notification_id", "8").getNotification(8);
        assertEquals("VTRL ELD Notification", shadowOf(notification).getContentTitle());
        assertEquals("Please Open App to View Detailed Info.", shadowOf(notification).getContentText());
    }

    @Test
    public void unknownOrMissingActionOrIdPostsNothing() {
        // All three calls share one notification manager in this test, so counts would add up;
        // each 0 shows no call posted anything.
        assertEquals(0, receive("action", "Unknown", "notification_id", "9").size());
        assertEquals(0, receive("notification_id", "9").size());
        assertEquals(0, receive("action", "DefaultNotification").size());
    }
}
