/*
 * Receives Firebase push messages, logs the sender and both payloads, then sends the data map to a
 * handler class whose name is built from the payload's "action" value. The handler is created by
 * reflection through its no-argument constructor. Its handleFirebaseNotification method is then
 * looked up and invoked with this service as the Context. Any failure along the way is logged and
 * the message goes unhandled, so no exception leaves onMessageReceived.
 */
package com.lannebex.firebase;

import android.content.Context;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lannebex.utils.LogUtils;

import java.lang.reflect.Method;
import java.util.Map;

import org.apache.log4j.Logger;

public class FoodklubFirebaseMessagingService extends FirebaseMessagingService {
    Logger logger;
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        LogUtils.showLog( "From: " + remoteMessage.getFrom());
        logger = LogUtils.getLogger(FoodklubFirebaseMessagingService.class.getSimpleName());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            LogUtils.showLog( "Message data payload: " + remoteMessage.getData());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            LogUtils.showLog( "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
        // The data map is read even when it is empty; a missing "action" key then yields null.
        Map<String, String> data = remoteMessage.getData();
        LogUtils.showLog( "Action : " + data.get("url"));
        String action =data.get("action");
        FirebaseHandler firebaseHandler = null;

        // The handler class is resolved by name from the "action" field of the payload
        try {
            // For example, action "DefaultNotification" loads
            // com.lannebex.firebase.handler.DefaultNotificationHandler, which needs a public
            // no-argument constructor.
            firebaseHandler = (FirebaseHandler)Class.forName("com.lannebex.firebase.handler."+action+"Handler").newInstance();
        } catch (ClassNotFoundException e) {
            Log.e("Firebase", "Firebase Notification Handler Class com.lannebex.firebase.handler."+action+"Handler not found");
        } catch(ClassCastException e){
            Log.e("Firebase", action+" cannot be cast to Firebase Notification Handler Class com.lannebex.firebase.FirebaseHandler");
        } catch (Exception e) {
            Log.e("Firebase", "Unknown Error Occurred while Firebase Notification Handler "+e.getMessage());
        }
        // Null here means the class could not be resolved or created, so the message is dropped.
        if(firebaseHandler!=null){
            try {
                Method handleFirebaseNotification = firebaseHandler.getClass().getMethod("handleFirebaseNotification",new Class[]{Context.class,Map.class});
                //Invoke Method
                handleFirebaseNotification.invoke(firebaseHandler,this,data);
            } catch (Exception e) {
                Log.e("Firebase", "Error while invoking handleFirebaseNotification method of class com.lannebex.firebase.handler."+action+"Handler");
                e.printStackTrace();
            }
        }
    }
}
